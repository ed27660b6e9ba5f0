package modbus;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes config registers. Config register N holds text: CFG_REG_LEN holding registers
 * from Modbus address N, two characters a register, high byte first, NUL-padded. It is read with
 * function 3 and written with function 16.
 */
public class mod_rxtx {

	public static final int CFG_REG_LEN = 32;

	/**
	 * Returns the register's text, or null when the request fails.
	 */
	public String ReadCfgReg( mod_ex mex, int reg )
	{
		byte[] rsp = Exchange( mex, new byte[] { 3, (byte)(reg >> 8), (byte)reg, 0, CFG_REG_LEN } );
		if( (rsp == null) || (rsp.length != 2 + 2*CFG_REG_LEN) )
			return null;
		return new String( rsp, 2, 2*CFG_REG_LEN, StandardCharsets.ISO_8859_1 ).replace( "\0", "" );
	}

	/**
	 * Returns 0, or -1 when the device refuses the write or cannot be reached.
	 */
	public int WriteCfgReg( mod_ex mex, int reg, String val )
	{
		byte[] pdu = new byte[6 + 2*CFG_REG_LEN];
		byte[] txt = val.getBytes( StandardCharsets.ISO_8859_1 );
		pdu[0] = 16;
		pdu[1] = (byte)(reg >> 8);
		pdu[2] = (byte)reg;
		pdu[4] = CFG_REG_LEN;
		pdu[5] = 2*CFG_REG_LEN;
		System.arraycopy( txt, 0, pdu, 6, Math.min( txt.length, 2*CFG_REG_LEN ) );
		if( Exchange( mex, pdu ) == null )
			return -1;
		return 0;
	}

	public boolean StrToBool( String s )
	{
		return "1".equals( s );
	}

	public String BoolToStr( boolean b )
	{
		if( b )
			return "1";
		return "0";
	}

	/**
	 * Sends one request PDU under an MBAP header and returns the reply's PDU, or null on an
	 * exception reply, a reply to another request or a broken connection.
	 */
	byte[] Exchange( mod_ex mex, byte[] pdu )
	{
		try
		{
			mex.trans_id = (mex.trans_id + 1) & 0xFFFF;
			mex.out.writeShort( mex.trans_id );
			mex.out.writeShort( 0 );
			mex.out.writeShort( pdu.length + 1 );
			mex.out.writeByte( mex.unit_id );
			mex.out.write( pdu );
			mex.out.flush();
			int trans_id = mex.in.readUnsignedShort();
			int proto_id = mex.in.readUnsignedShort();
			int len      = mex.in.readUnsignedShort();
			mex.in.readUnsignedByte();
			if( len < 2 )
				return null;
			byte[] rsp = new byte[len - 1];
			mex.in.readFully( rsp );
			if( (trans_id != mex.trans_id) || (proto_id != 0) || (rsp[0] != pdu[0]) )
				return null;
			return rsp;
		}
		catch( IOException e )
		{
			return null;
		}
	}
}
