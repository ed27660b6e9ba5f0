package stubs;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the building controller, not the controller itself: a plain Modbus TCP server
 * that answers function 3 (read) and 16 (write) for the config registers the applet uses, each
 * holding text, two characters a register, NUL-padded. Registers 827 and 836 select the unit and
 * channel that registers 837 to 862 then read and write; 801 and 802 are accepted. Its starting
 * data comes from a plain file, bas_dev_stub.txt beside this one.
 *
 * Run: java stubs/bas_dev_stub.java [data file] (listens on port 502 of every local address)
 */
public class bas_dev_stub {

	public static final int PORT = 502;

	/** "unit channel register" for a channel's register, "* * register" for every channel's
	 * default, "register" for one of the device's own. */
	public Map<String,String> reg = new HashMap<String,String>();
	public int cur_unit = 0;
	public int cur_chn  = 0;

	ServerSocket srv;
	Thread       acc;
	List<Socket> conns = new ArrayList<Socket>();

	public bas_dev_stub( String data_file ) throws IOException
	{
		BufferedReader rd = new BufferedReader( new FileReader( data_file ) );
		String line;
		while( (line = rd.readLine()) != null )
		{
			if( line.trim().isEmpty() || line.startsWith( "#" ) )
				continue;
			String[] f = line.trim().split( "\\s+", 4 );
			reg.put( f[0] + " " + f[1] + " " + f[2], (f.length > 3) ? f[3] : "" );
		}
		rd.close();
	}

	public static void main( String[] args ) throws IOException
	{
		new bas_dev_stub( (args.length > 0) ? args[0] : "stubs/bas_dev_stub.txt" ).Start( PORT );
		System.out.println( "device stand-in listening on port " + PORT );
	}

	public void Start( int port ) throws IOException
	{
		srv = new ServerSocket( port );
		acc = new Thread( new Runnable() {
			public void run() {
				try
				{
					while( true )
						Serve( srv.accept() );
				}
				catch( IOException e )
				{
				}
			}
		});
		acc.start();
	}

	/** Closes the port and every open connection, as a device that goes off line. */
	public void Stop() throws Exception
	{
		srv.close();
		acc.join();
		synchronized( this )
		{
			for( Socket s : conns )
				s.close();
		}
	}

	synchronized void Serve( final Socket s )
	{
		conns.add( s );
		new Thread( new Runnable() {
			public void run() {
				try
				{
					DataInputStream  in  = new DataInputStream( s.getInputStream() );
					DataOutputStream out = new DataOutputStream( new BufferedOutputStream( s.getOutputStream() ) );
					while( true )
					{
						int trans_id = in.readUnsignedShort();
						in.readUnsignedShort();
						byte[] pdu = new byte[in.readUnsignedShort() - 1];
						int unit_id = in.readUnsignedByte();
						in.readFully( pdu );
						byte[] rsp = Answer( pdu );
						out.writeShort( trans_id );
						out.writeShort( 0 );
						out.writeShort( rsp.length + 1 );
						out.writeByte( unit_id );
						out.write( rsp );
						out.flush();
					}
				}
				catch( Exception e )
				{
				}
				try
				{
					s.close();
				}
				catch( IOException e )
				{
				}
			}
		}).start();
	}

	synchronized byte[] Answer( byte[] pdu )
	{
		int addr = ((pdu[1] & 0xFF) << 8) | (pdu[2] & 0xFF);
		int qty  = ((pdu[3] & 0xFF) << 8) | (pdu[4] & 0xFF);
		if( pdu[0] == 3 )
		{
			String val = GetReg( cur_unit, cur_chn, addr );
			if( val == null )
				return new byte[] { (byte)0x83, 2 };
			byte[] txt = val.getBytes( StandardCharsets.ISO_8859_1 );
			byte[] rsp = new byte[2 + 2*qty];
			rsp[0] = 3;
			rsp[1] = (byte)(2*qty);
			System.arraycopy( txt, 0, rsp, 2, Math.min( txt.length, 2*qty ) );
			return rsp;
		}
		if( pdu[0] == 16 )
		{
			String val = new String( pdu, 6, pdu[5] & 0xFF, StandardCharsets.ISO_8859_1 ).replace( "\0", "" );
			if( SetReg( addr, val ) != 0 )
				return new byte[] { (byte)0x90, 2 };
			return Arrays.copyOf( pdu, 5 );
		}
		return new byte[] { (byte)(pdu[0] | 0x80), 1 };
	}

	static boolean IsChnReg( int addr )
	{
		return (addr >= 837) && (addr <= 862);
	}

	/** Returns the register's text, or null for a register the device does not have. */
	public synchronized String GetReg( int unit, int chn, int addr )
	{
		if( !IsChnReg( addr ) )
			return reg.get( Integer.toString( addr ) );
		String val = reg.get( unit + " " + chn + " " + addr );
		if( val == null )
			val = reg.get( "* * " + addr );
		return val;
	}

	synchronized int SetReg( int addr, String val )
	{
		try
		{
			if( addr == 827 )
				cur_unit = Integer.parseInt( val );
			else if( addr == 836 )
				cur_chn = Integer.parseInt( val );
			else if( (addr != 801) && (addr != 802) && !IsChnReg( addr ) )
				return -1;
		}
		catch( NumberFormatException e )
		{
			return -1;
		}
		if( IsChnReg( addr ) )
			reg.put( cur_unit + " " + cur_chn + " " + addr, val );
		else
			reg.put( Integer.toString( addr ), val );
		return 0;
	}
}
