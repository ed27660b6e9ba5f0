/*
 * Builds a User Scaling panel that pairs an ACTUAL column with a SCALED column at a HIGH and a LOW
 * row, plus a combo box for a channel's initial scaled value. fillInitValComboBox loads the box
 * from a bas_cfg_t and keeps that object; the box's listener then writes the user's choice or
 * typed number back into its scl_initial_val. The box is disabled while it is refilled, and the
 * listener ignores every event while it is disabled.
 */
package ConfigChannel;

import bas_remote.bas_cfg_t;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class UserScaling extends JPanel {


	private static final long serialVersionUID = 1L;

	/**
	 * Create the panel.
	 */
	public UserScaling() {
		initComponents();
	}

	private void initComponents() {

		setLayout( null );
		setSize( 300,160 );
		setBorder( new TitledBorder(null, "User Scaling", TitledBorder.DEFAULT_JUSTIFICATION, 
				TitledBorder.DEFAULT_POSITION, new Font("Sans", Font.PLAIN, 12), null) );

		EbxDevHigh = new JTextField();
		EbxDevHigh.setHorizontalAlignment( SwingConstants.CENTER );
		EbxDevHigh.setText( "EbxDevHigh" );
		EbxDevHigh.setBounds( 68, 24, 100, 24 );
		add( EbxDevHigh );

		EbxUsrHigh = new JTextField();
		EbxUsrHigh.setHorizontalAlignment( SwingConstants.CENTER );
		EbxUsrHigh.setText( "EbxUsrHigh" );
		EbxUsrHigh.setBounds( 174, 24, 100, 24 );
		add( EbxUsrHigh );

		EbxDevLow = new JTextField();
		EbxDevLow.setHorizontalAlignment( SwingConstants.CENTER );
		EbxDevLow.setText( "EbxDevLow" );
		EbxDevLow.setBounds( 68, 74, 100, 24 );
		add( EbxDevLow );

		EbxUsrLow = new JTextField();
		EbxUsrLow.setHorizontalAlignment( SwingConstants.CENTER );
		EbxUsrLow.setText( "EbxUsrLow" );
		EbxUsrLow.setBounds( 174, 74, 100, 24 );
		add( EbxUsrLow );

		highLabel = new JLabel();
		highLabel.setText( "HIGH" );
		highLabel.setBounds( 10, 29, 50, 14 );
		add( highLabel );

		valueLabel = new JLabel();
		valueLabel.setText( "VALUE" );
		valueLabel.setBounds( 10, 54, 50, 14 );
		add( valueLabel );

		lowLabel = new JLabel();
		lowLabel.setText( "LOW" );
		lowLabel.setBounds( 10, 79, 50, 14 );
		add( lowLabel );

		actualLabel = new JLabel();
		actualLabel.setHorizontalAlignment( SwingConstants.CENTER );
		actualLabel.setText( "ACTUAL" );
		actualLabel.setBounds( 68, 54, 100, 14 );
		add( actualLabel );

		scaledLabel = new JLabel();
		scaledLabel.setHorizontalAlignment( SwingConstants.CENTER );
		scaledLabel.setText( "SCALED" );
		scaledLabel.setBounds( 174, 54, 100, 14 );
		add( scaledLabel );

		separator = new JSeparator();
		separator.setBounds( 10, 111, 264, 8 );
		add( separator );

		LblInitVal = new JLabel();
		LblInitVal.setHorizontalAlignment( SwingConstants.TRAILING );
		LblInitVal.setText( "Initial Value ( Scaled )" );
		LblInitVal.setBounds( 10, 130, 158, 14 );
		add( LblInitVal );

		CbxInitVal = new JComboBox();
		// Refilling the box fires action events too; returning while it is disabled keeps
		// fillInitValComboBox's own add and select calls from reaching cbxInitValChanged.
		CbxInitVal.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if( !CbxInitVal.isEnabled() )
					return;
				cbxInitValChanged( e );
			}
		});
		CbxInitVal.setBounds( 174, 125, 100, 24 );
		add( CbxInitVal );

	}

	private JLabel scaledLabel;
	private JLabel actualLabel;
	private JLabel lowLabel;
	private JLabel valueLabel;
	private JLabel highLabel;

	public JTextField EbxUsrLow;
	public JTextField EbxDevLow;
	public JTextField EbxUsrHigh;
	public JTextField EbxDevHigh;
	
	public JSeparator separator;
	public JLabel LblInitVal;
	public JComboBox CbxInitVal;

	/**
	 * Holds the object passed to fillInitValComboBox, not a copy, so the listener's writes land in
	 * the caller's configuration; it is null until that method runs.
	 */
	private bas_cfg_t temp_cfg;
	
	public boolean isBinaryChn( int chnType )
	{
		// channel types that carry a binary value
		switch( chnType )
		{
			case 4:
			case 19:
				return  true;

			default:
				break;
		}
		return  false;
	}

	/**
	 * Traced: a binary channel with scl_initial_val "0" yields items OFF, 0, 1 and selects 1, and
	 * any value other than "OFF" or "0" selects 2. An analog channel holding "3.5" yields OFF,
	 * 3.5, selects 1 and becomes editable; holding "OFF" it yields OFF, 0 and selects 0.
	 * scl_initial_val is compared with equals, so it must be non-null.
	 */
	public void fillInitValComboBox( bas_cfg_t bc )
	{
		temp_cfg = bc;
		boolean editable = false;
		int index = 0;
		String sInitVal = temp_cfg.scl_initial_val;
		
		CbxInitVal.setEnabled( false );
		CbxInitVal.removeAllItems();
		CbxInitVal.addItem( "OFF" );

		if( isBinaryChn( temp_cfg.chn_type ) )
		{
			CbxInitVal.addItem( "0" );
			CbxInitVal.addItem( "1" );
			if( !sInitVal.equals( "OFF" ) )
			{
				if( sInitVal.equals( "0" ) )
					index = 1;
				else
					index = 2;
			}
		}
		else
		{
			if( sInitVal.equals( "OFF" ) )
			{
				CbxInitVal.addItem( "0" );
			}
			else
			{
				CbxInitVal.addItem( sInitVal );
				index = 1;
				editable = true;
			}
		}
		CbxInitVal.setSelectedIndex( index );
		// Only an analog channel with a stored number starts editable; otherwise editing opens
		// when item 1 is chosen.
		CbxInitVal.setEditable( editable );
		CbxInitVal.setEnabled( true );

	}
	
	private void cbxInitValChanged( ActionEvent e )
	{
		
		// JComboBox reports a pick from the list as "comboBoxChanged" and a committed edit in its
		// editor as "comboBoxEdited".
		if( e.getActionCommand().equals( "comboBoxChanged" ) )
		{
			if( isBinaryChn( temp_cfg.chn_type ) )
				temp_cfg.scl_initial_val = CbxInitVal.getSelectedItem().toString();
			else
			{
				// For analog channels, choosing item 1 only opens it for editing. The value is
				// stored once the edit is committed. Index -1 is typed text or the "Invalid"
				// marker, not a choice.
				if( CbxInitVal.getSelectedIndex() == 1 )
					CbxInitVal.setEditable( true );
				else if( CbxInitVal.getSelectedIndex() == 0 )
				{
					temp_cfg.scl_initial_val = "OFF";
					CbxInitVal.setEditable( false );
				}
			}
		}
		else if( e.getActionCommand().equals( "comboBoxEdited" ) )
		{
			// Example: typing 12.5 parses, replaces item 1 with "12.5" and stores it; typing abc
			// throws NumberFormatException, the box shows "Invalid" and scl_initial_val keeps its
			// old value.
			String s = (String)CbxInitVal.getSelectedItem();

			try
			{
				Float.valueOf( s );
				CbxInitVal.removeItemAt( 1 );
				CbxInitVal.insertItemAt( s, 1 );
				temp_cfg.scl_initial_val = s;
			}
			catch( NumberFormatException e1 )
			{
				CbxInitVal.setEditable( true );
				CbxInitVal.setSelectedItem( "Invalid" );
			}
		}		
	}
}
