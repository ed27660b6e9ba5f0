/*
 * Drives ConfigChannelJApplet the way a browser host would, against a bas_dev_stub Modbus server
 * that is rebuilt from its data file and started on port 502 before each test. open attaches an
 * AppletStub and calls init. The tests then reach the applet's private widgets by reflection,
 * change them, press its buttons and check both the widgets and the registers the server now
 * holds. Order matters: the server must be listening before any applet is opened, and stopDevice
 * destroys every opened applet before stopping the server.
 */
package ConfigChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.bas_dev_stub;

/**
 * What the applet does, run as its host runs it: an AppletStub gives UnitNo, ChannelNo and a
 * code base on this machine, and the applet talks to the device stand-in on port 502.
 */
public class ConfigChannelJAppletTest {

	/**
	 * Rebuilt for each test, so register writes from one test never reach the next.
	 */
	bas_dev_stub dev;
	/**
	 * Every applet made by open is kept here so stopDevice can destroy it, which closes its
	 * connection (see destroyClosesConnection).
	 */
	List<ConfigChannelJApplet> applets = new ArrayList<ConfigChannelJApplet>();

	@Before
	public void startDevice() throws Exception
	{
		// FileReader resolves this relative path against the working directory, so the tests must
		// run from the project root that contains stubs/.
		dev = new bas_dev_stub( "stubs/bas_dev_stub.txt" );
		// The port is fixed, so Start throws if anything else is already bound to 502 and these
		// tests cannot run alongside another copy of the server.
		dev.Start( bas_dev_stub.PORT );
	}

	@After
	public void stopDevice() throws Exception
	{
		// Stop may run a second time here after a test has already stopped the server; closing an
		// already closed server socket or connection has no effect.
		for( ConfigChannelJApplet a : applets )
			a.destroy();
		dev.Stop();
	}

	/**
	 * After init returns, the widgets already show what the server holds for this unit and
	 * channel, so a test can assert on them straight away.
	 */
	ConfigChannelJApplet open( final int unit, final int chn )
	{
		ConfigChannelJApplet a = new ConfigChannelJApplet();
		a.setStub( new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return getCodeBase(); }
			public URL getCodeBase() {
				try { return new URL( "http://localhost/" ); }
				catch( Exception e ) { throw new RuntimeException( e ); }
			}
			// The applet is given only these two parameters, as decimal text; any other name
			// yields null.
			public String getParameter( String name ) {
				if( name.equals( "UnitNo" ) ) return Integer.toString( unit );
				if( name.equals( "ChannelNo" ) ) return Integer.toString( chn );
				return null;
			}
			public AppletContext getAppletContext() { return null; }
			public void appletResize( int width, int height ) { }
		});
		a.init();
		applets.add( a );
		return a;
	}

	/**
	 * getDeclaredField throws NoSuchFieldException when a widget is renamed, so renaming a field
	 * in the applet breaks these tests.
	 */
	static Object field( ConfigChannelJApplet a, String name ) throws Exception
	{
		Field f = ConfigChannelJApplet.class.getDeclaredField( name );
		f.setAccessible( true );
		return f.get( a );
	}

	static String text( ConfigChannelJApplet a, String name ) throws Exception
	{
		return ((JTextField)field( a, name )).getText();
	}

	static void type( ConfigChannelJApplet a, String name, String s ) throws Exception
	{
		((JTextField)field( a, name )).setText( s );
	}

	static JComboBox box( ConfigChannelJApplet a, String name ) throws Exception
	{
		return (JComboBox)field( a, name );
	}

	static void click( ConfigChannelJApplet a, String name ) throws Exception
	{
		JButton b = (JButton)field( a, name );
		// dispatchEvent delivers the click at point (5,5) with a click count of 1 on the calling
		// thread instead of through the event queue.
		b.dispatchEvent( new MouseEvent( b, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false ) );
	}

	/** Types into the editable initial value box and presses Enter. */
	static void enterInitVal( ConfigChannelJApplet a, String s )
	{
		// The editable combo's editor is a JTextField; postActionEvent fires its action as Enter
		// would, which is how a typed initial value gets committed.
		JTextField ed = (JTextField)a.userScaling.CbxInitVal.getEditor().getEditorComponent();
		ed.setText( s );
		ed.postActionEvent();
	}

	String reg( int chn, int addr )
	{
		// Unit is fixed at 0 and the channel is shifted down by one, because the server files each
		// channel register under the 0-based unit and channel last written to 827 and 836. GetReg
		// falls back to the "* *" default for any register that has not been written.
		return dev.GetReg( 0, chn - 1, addr );
	}

	@Test
	public void openShowsEachChannelsSettingsAndPanels() throws Exception
	{
		ConfigChannelJApplet a = open( 1, 1 );
		assertEquals( "INPUT: 0-10V Analog", box( a, "CbxChannelType" ).getSelectedItem() );
		assertEquals( "Duct Pressure", text( a, "EbxChnName" ) );
		assertEquals( "Pressure", box( a, "CbxUnitGroup" ).getSelectedItem() );
		assertEquals( "INCHES_OF_WATER", box( a, "CbxUnit" ).getSelectedItem() );
		assertEquals( "2", text( a, "EbxCovIncrement" ) );
		assertEquals( "Supply duct static pressure", text( a, "EbxDescription" ) );
		assertEquals( "5", a.userScaling.EbxUsrHigh.getText() );
		assertNotNull( a.userScaling.getParent() );
		// An analog input keeps the initial value combo hidden and leaves the temperature panel
		// detached.
		assertFalse( a.userScaling.CbxInitVal.isVisible() );
		assertNull( a.temperatureInput.getParent() );
		assertTrue( box( a, "CbxChannelType" ).isEnabled() );

		ConfigChannelJApplet b = open( 1, 2 );
		assertEquals( "INPUT: Thm 10K T3", box( b, "CbxChannelType" ).getSelectedItem() );
		assertEquals( "Zone Temp", text( b, "EbxChnName" ) );
		assertEquals( "DEGREES_CELSIUS", box( b, "CbxUnit" ).getSelectedItem() );
		assertEquals( "-1.5", b.temperatureInput.EbxOffset.getText() );
		assertTrue( b.temperatureInput.RbnCentigrade.isSelected() );
		assertNull( b.userScaling.getParent() );
		assertNull( b.pulseInput.getParent() );
	}

	@Test
	public void openHidesCovOfRelayAndLocksTypeOfChannels7And8() throws Exception
	{
		ConfigChannelJApplet a = open( 1, 5 );
		assertEquals( "OUTPUT: Relay", box( a, "CbxChannelType" ).getSelectedItem() );
		assertFalse( ((JTextField)field( a, "EbxCovIncrement" )).isVisible() );
		assertEquals( "1", a.userScaling.CbxInitVal.getSelectedItem() );
		assertFalse( a.userScaling.EbxDevHigh.isEditable() );
		// For channels 7 and 8 the type combo stays disabled, so their type cannot change.
		assertFalse( box( open( 1, 7 ), "CbxChannelType" ).isEnabled() );
		assertFalse( box( open( 1, 8 ), "CbxChannelType" ).isEnabled() );
	}

	@Test
	public void changeTypeFillsDefaultsAndRelayRevertsEdits() throws Exception
	{
		ConfigChannelJApplet a = open( 1, 1 );
		// setSelectedItem notifies the combo's listeners before it returns, so the pulse defaults
		// are already filled in when the next assertions run.
		box( a, "CbxChannelType" ).setSelectedItem( "INPUT: Pulse" );
		assertNotNull( a.pulseInput.getParent() );
		assertEquals( "1.5", a.pulseInput.EbxLevelLo.getText() );
		assertEquals( "7.5", a.pulseInput.EbxLevelHi.getText() );
		assertEquals( "1.0", a.userScaling.EbxUsrHigh.getText() );
		assertEquals( "NO_UNITS", box( a, "CbxUnit" ).getSelectedItem() );

		type( a, "EbxChnName", "edited" );
		// Picking Relay from an input type restores the type, name and unit read at open,
		// discarding the edited name, and removes the pulse panel.
		box( a, "CbxChannelType" ).setSelectedItem( "OUTPUT: Relay" );
		assertEquals( "INPUT: 0-10V Analog", box( a, "CbxChannelType" ).getSelectedItem() );
		assertEquals( "Duct Pressure", text( a, "EbxChnName" ) );
		assertEquals( "INCHES_OF_WATER", box( a, "CbxUnit" ).getSelectedItem() );
		assertNull( a.pulseInput.getParent() );
	}

	@Test
	public void unitGroupRefillsUnitList() throws Exception
	{
		ConfigChannelJApplet a = open( 1, 1 );
		box( a, "CbxUnitGroup" ).setSelectedItem( "Temperature" );
		JComboBox units = box( a, "CbxUnit" );
		assertEquals( 5, units.getItemCount() );
		assertEquals( "DEGREES_CELSIUS", units.getItemAt( 0 ) );
		assertEquals( "DEGREE_DAYS_FAHRENHEIT", units.getItemAt( 4 ) );
	}

	@Test
	public void initialValueKeepsTypedNumberAndFlagsOthers() throws Exception
	{
		ConfigChannelJApplet a = open( 1, 4 );
		JComboBox init = a.userScaling.CbxInitVal;
		assertTrue( init.isVisible() );
		assertEquals( "50", init.getSelectedItem() );
		// A number is kept exactly as typed ("12.50" is not rewritten as 12.5) and is copied into
		// temp_cfg, while "abc" shows Invalid and leaves the last good value in temp_cfg.
		enterInitVal( a, "12.50" );
		assertEquals( "12.50", init.getSelectedItem() );
		assertEquals( "12.50", a.temp_cfg.scl_initial_val );
		enterInitVal( a, "abc" );
		assertEquals( "Invalid", init.getSelectedItem() );
		assertEquals( "12.50", a.temp_cfg.scl_initial_val );
		assertTrue( init.isEditable() );
		// Item 0 is stored as the word OFF, not as a number.
		init.setSelectedIndex( 0 );
		assertEquals( "OFF", a.temp_cfg.scl_initial_val );
		init.setSelectedIndex( 1 );
		enterInitVal( a, "abc" );
		assertEquals( "Invalid", init.getSelectedItem() );
	}

	@Test
	public void saveWritesEveryRegister() throws Exception
	{
		ConfigChannelJApplet a = open( 1, 3 );
		type( a, "EbxChnName", "Water Meter" );
		type( a, "EbxCovIncrement", "5" );
		a.pulseInput.EbxLevelHi.setText( "9.0" );
		click( a, "BnSaveCfg" );
		assertEquals( "Settings Saved", text( a, "LblError" ) );
		assertEquals( "Water Meter", reg( 3, 837 ) );
		assertEquals( "5", reg( 3, 843 ) );
		// 857 takes the edited high level, and 858 keeps the low level the channel already had.
		assertEquals( "9.0", reg( 3, 857 ) );
		assertEquals( "2.5", reg( 3, 858 ) );
		assertEquals( "9", reg( 3, 838 ) );
		// The value is device-wide, so it is read with the unit/channel key form bypassed (GetReg
		// ignores unit and channel outside 837 to 862).
		assertEquals( "4", dev.GetReg( 0, 0, 802 ) );
	}

	@Test
	public void saveResetsOverrideOnlyWhenTypeChanged() throws Exception
	{
		ConfigChannelJApplet a = open( 1, 4 );
		click( a, "BnSaveCfg" );
		// Saving without a type change leaves the override registers 861 and 862 as they were.
		assertEquals( "75", reg( 4, 861 ) );
		assertEquals( "1", reg( 4, 862 ) );
		box( a, "CbxChannelType" ).setSelectedItem( "OUTPUT: 0-20mA" );
		click( a, "BnSaveCfg" );
		assertEquals( "Settings Saved", text( a, "LblError" ) );
		assertEquals( "18", reg( 4, 838 ) );
		assertEquals( "0", reg( 4, 861 ) );
		assertEquals( "0", reg( 4, 862 ) );
	}

	void assertRefused( ConfigChannelJApplet a, String why ) throws Exception
	{
		click( a, "BnSaveCfg" );
		assertEquals( why, text( a, "LblError" ) );
		// GetReg returns null for 801 until a write reaches it, so null here shows that the
		// refused save sent nothing.
		assertNull( dev.GetReg( 0, 0, 801 ) );
	}

	@Test
	public void saveRefusesEachFaultAndWritesNothing() throws Exception
	{
		ConfigChannelJApplet a = open( 1, 1 );
		type( a, "EbxCovIncrement", "150" );
		// Each fault is repaired before the next one is set, so every refusal comes from a single
		// failing check.
		assertRefused( a, "COV Percent must be between 0 and 100" );
		assertEquals( "2", reg( 1, 843 ) );
		type( a, "EbxCovIncrement", "" );
		assertRefused( a, "Value is not a number" );
		type( a, "EbxCovIncrement", "2" );
		a.userScaling.EbxDevLow.setText( "10" );
		assertRefused( a, "Device low greater than device high" );
		a.userScaling.EbxDevLow.setText( "0" );
		a.userScaling.EbxUsrLow.setText( "5" );
		assertRefused( a, "Scale low greater than scale high" );
		a.userScaling.EbxUsrLow.setText( "0" );
		a.userScaling.EbxDevHigh.setText( "12" );
		assertRefused( a, "Device High Value cannot be > 10" );

		ConfigChannelJApplet b = open( 1, 4 );
		enterInitVal( b, "120" );
		assertRefused( b, "Initial Value too high" );

		ConfigChannelJApplet c = open( 1, 3 );
		c.pulseInput.EbxLevelLo.setText( "8.0" );
		assertRefused( c, "Input level value error" );
	}

	@Test
	public void saveToUnreachableDeviceFails() throws Exception
	{
		ConfigChannelJApplet a = open( 1, 1 );
		// Stop closes the server's end of the applet's open connection, so the save's first
		// exchange fails.
		dev.Stop();
		click( a, "BnSaveCfg" );
		assertEquals( "Unable to save changes", text( a, "LblError" ) );
	}

	@Test
	public void cancelReturnsToLastReadOrSaved() throws Exception
	{
		ConfigChannelJApplet a = open( 1, 1 );
		type( a, "EbxChnName", "edited" );
		box( a, "CbxChannelType" ).setSelectedItem( "INPUT: 0-20mA" );
		// Cancel restores the values read at open, including the type that was changed.
		click( a, "BnCancelCfg" );
		assertEquals( "Duct Pressure", text( a, "EbxChnName" ) );
		assertEquals( "INPUT: 0-10V Analog", box( a, "CbxChannelType" ).getSelectedItem() );

		type( a, "EbxChnName", "saved" );
		click( a, "BnSaveCfg" );
		type( a, "EbxChnName", "edited" );
		// After a successful save, Cancel restores the saved values instead of those read at open.
		click( a, "BnCancelCfg" );
		assertEquals( "saved", text( a, "EbxChnName" ) );
	}

	@Test
	public void cancelOnRelayChannelShowsSavedValues() throws Exception
	{
		ConfigChannelJApplet a = open( 1, 5 );
		type( a, "EbxChnName", "edited" );
		a.userScaling.CbxInitVal.setSelectedIndex( 1 );
		click( a, "BnCancelCfg" );
		assertEquals( "Fan Relay", text( a, "EbxChnName" ) );
		assertEquals( "1", a.userScaling.CbxInitVal.getSelectedItem() );
		assertEquals( "NO_UNITS", box( a, "CbxUnit" ).getSelectedItem() );
	}

	@Test
	public void unitCodePastTableOpensAsVolts() throws Exception
	{
		// Channel 6's stored unit opens under the Electrical group as VOLTS.
		ConfigChannelJApplet a = open( 1, 6 );
		assertEquals( "Spare", text( a, "EbxChnName" ) );
		assertEquals( "Electrical", box( a, "CbxUnitGroup" ).getSelectedItem() );
		assertEquals( "VOLTS", box( a, "CbxUnit" ).getSelectedItem() );
	}

	@Test
	public void destroyClosesConnection() throws Exception
	{
		ConfigChannelJApplet a = open( 1, 1 );
		// This is the socket that mod_dev_t.Connect stored. It is held in a local variable because
		// Disconnect sets mex.sock to null.
		Socket s = a.comBas.mex.sock;
		assertFalse( s.isClosed() );
		a.destroy();
		assertTrue( s.isClosed() );
	}
}
