/*
 * Builds a fixed 300 by 120 panel titled "Pulse Input" with two text fields for a low and a high
 * voltage level, each under its own label. Every child is placed by absolute bounds, and both
 * fields are public so code holding the panel can set and read them.
 */
package ConfigChannel;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class PulseInput extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Create the panel.
	 */
	public PulseInput() {
		
		initComponents();
	}
	
	/**
	 * initialize
	 */
	
	private void initComponents()
	{
		// With no layout manager, a child appears only where its setBounds puts it, so any new
		// component needs explicit bounds or it stays at zero size and is not seen.
		setLayout( null );
		setSize( 300,120 );
		setBorder( new TitledBorder(null, "Pulse Input", TitledBorder.DEFAULT_JUSTIFICATION, 
				TitledBorder.DEFAULT_POSITION, new Font("Sans", Font.PLAIN, 12), null) );

		EbxLevelHi = new JTextField();
		EbxLevelHi.setHorizontalAlignment( SwingConstants.CENTER );
		EbxLevelHi.setText( "EbxLevelHi" );
		EbxLevelHi.setBounds( 177, 47, 100, 24 );
		add( EbxLevelHi );

		EbxLevelLo = new JTextField();
		EbxLevelLo.setHorizontalAlignment( SwingConstants.CENTER );
		EbxLevelLo.setText( "EbxLevelLo" );
		EbxLevelLo.setBounds( 10, 47, 100, 24 );
		add( EbxLevelLo );

		highLevelLabel = new JLabel();
		highLevelLabel.setFont( new Font("Sans", Font.PLAIN, 12) );
		highLevelLabel.setText( "High Level (V)" );
		highLevelLabel.setBounds( 177, 27, 100, 14 );
		add( highLevelLabel );

		lowLevelLabel = new JLabel();
		lowLevelLabel.setFont( new Font("Sans", Font.PLAIN, 12) );
		lowLevelLabel.setText( "Low Level (V)" );
		lowLevelLabel.setBounds( 10, 27, 100, 14 );
		add( lowLevelLabel );
		
	}

	private JLabel lowLevelLabel;
	private JLabel highLevelLabel;

	/**
	 * Each field starts out holding its own name as text, not a number.
	 */
	public JTextField EbxLevelLo;

	public JTextField EbxLevelHi;
}
