/*
 * Builds a fixed 300 by 120 panel titled "Temperature Input" with an offset text field and a pair
 * of radio buttons choosing Fahrenheit or Celsius. Children are placed by absolute bounds, and the
 * field and both buttons are public for code that holds the panel.
 */
package ConfigChannel;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class TemperatureInput extends JPanel {
	
	/**
	 * Created by its initializer, which runs before the constructor body, so it exists when
	 * initComponents adds the buttons; as a ButtonGroup it keeps at most one of the two selected.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();

	private static final long serialVersionUID = 1L;

	/**
	 * Create the panel.
	 */
	public TemperatureInput() {
		initComponents();
	}

	private void initComponents() {
		setLayout( null );
		setSize( 300,120 );
		setBorder( new TitledBorder(null, "Temperature Input", TitledBorder.DEFAULT_JUSTIFICATION, 
				TitledBorder.DEFAULT_POSITION, new Font("Sans", Font.PLAIN, 12), null) );

		EbxOffset = new JTextField();
		EbxOffset.setHorizontalAlignment( SwingConstants.CENTER );
		EbxOffset.setPreferredSize( new Dimension(100,25) );
		EbxOffset.setText( "EbxOffset" );
		EbxOffset.setBounds( 10, 44, 100, 25 );
		add( EbxOffset );

		offsetLabel = new JLabel();
		offsetLabel.setFont( new Font("Sans", Font.PLAIN, 12) );
		offsetLabel.setText( "Offset" );
		offsetLabel.setBounds( 10, 24, 77, 14 );
		add( offsetLabel );

		RbnFarenheit = new JRadioButton();
		// Fahrenheit starts selected, so a fresh panel always has a unit chosen; picking Celsius
		// through the group clears this one.
		RbnFarenheit.setSelected( true );
		buttonGroup.add( RbnFarenheit );
		RbnFarenheit.setFont( new Font("Sans", Font.PLAIN, 12) );
		RbnFarenheit.setText( "FAHRENHEIT" );
		RbnFarenheit.setBounds( 140, 45, 128, 22 );
		add( RbnFarenheit );
		{
			RbnCentigrade = new JRadioButton();
			buttonGroup.add( RbnCentigrade );
			RbnCentigrade.setFont( new Font("Sans", Font.PLAIN, 12) );
			RbnCentigrade.setText( "CELSIUS" );
			RbnCentigrade.setBounds( 140, 68, 128, 22 );
			add( RbnCentigrade );
		}
		
		tempUnitsLabel = new JLabel();
		tempUnitsLabel.setFont( new Font("Sans", Font.PLAIN, 12) );
		tempUnitsLabel.setText( "Temp Units" );
		tempUnitsLabel.setBounds( 140, 24, 128, 14 );
		add( tempUnitsLabel );
	}

	private JLabel tempUnitsLabel;
	private JLabel offsetLabel;
	public JRadioButton RbnCentigrade;
	public JRadioButton RbnFarenheit;
	public JTextField EbxOffset;
}
