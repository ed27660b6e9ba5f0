package modbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import stubs.bas_dev_stub;

/**
 * The client's failure paths against the device stand-in: an exception reply and a device that
 * is not there.
 */
public class mod_rxtxTest {

	@Test
	public void exceptionReplyAndUnreachableDeviceFail() throws Exception
	{
		mod_dev_t dev = new mod_dev_t();
		assertEquals( -1, dev.Connect( "localhost", bas_dev_stub.PORT, 3 ) );

		bas_dev_stub stub = new bas_dev_stub( "stubs/bas_dev_stub.txt" );
		stub.Start( bas_dev_stub.PORT );
		try
		{
			assertEquals( 0, dev.Connect( "localhost", bas_dev_stub.PORT, 3 ) );
			assertNull( dev.mxt.ReadCfgReg( dev.mex, 900 ) );
			assertEquals( -1, dev.mxt.WriteCfgReg( dev.mex, 900, "1" ) );
			assertEquals( "Duct Pressure", dev.mxt.ReadCfgReg( dev.mex, 837 ) );
		}
		finally
		{
			dev.Disconnect();
			stub.Stop();
		}
	}
}
