package modbus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A Modbus TCP device: Connect opens the connection that mex describes, and mxt exchanges
 * requests over it.
 */
public class mod_dev_t {

	public mod_ex   mex = new mod_ex();
	public mod_rxtx mxt = new mod_rxtx();

	/**
	 * timeout is in seconds and bounds the connect and every later reply. Returns 0, or -1 when
	 * the device cannot be reached.
	 */
	public int Connect( String host, int port, int timeout )
	{
		Socket sock = new Socket();
		try
		{
			sock.connect( new InetSocketAddress( host, port ), timeout*1000 );
			sock.setSoTimeout( timeout*1000 );
			mex.in  = new DataInputStream( new BufferedInputStream( sock.getInputStream() ) );
			mex.out = new DataOutputStream( new BufferedOutputStream( sock.getOutputStream() ) );
		}
		catch( IOException e )
		{
			return -1;
		}
		mex.sock = sock;
		return 0;
	}

	public void Disconnect()
	{
		if( mex.sock == null )
			return;
		try
		{
			mex.sock.close();
		}
		catch( IOException e )
		{
		}
		mex.sock = null;
	}
}
