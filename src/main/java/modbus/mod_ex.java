package modbus;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

/**
 * The state of one Modbus TCP connection: its socket and streams, the unit id sent in every
 * header and the transaction id of the last request. mod_dev_t.Connect fills it in.
 */
public class mod_ex {

	public Socket           sock;
	public DataInputStream  in;
	public DataOutputStream out;
	public int              unit_id  = 1;
	public int              trans_id = 0;
}
