package bas_remote;

/**
 * One channel's settings, as held in config registers 837 to 862 of the device. Booleans and
 * numbers travel as text; the fields the applet computes with are kept as int or boolean.
 */
public class bas_cfg_t {

	public int     chn_num;
	public int     chn_type;
	public int     bac_type;
	public int     bac_units;
	public int     inp_filter;
	public int     hoa_switch;
	public boolean temp_degrees_f;

	public String  chn_name;
	public String  bac_instance;
	public String  bac_cov_pct;
	public String  bac_desc;
	public String  scl_dev_lo;
	public String  scl_dev_hi;
	public String  scl_usr_lo;
	public String  scl_usr_hi;
	public String  scl_alm_level_lo;
	public String  scl_alm_level_hi;
	public String  scl_initial_val;
	public String  scl_override_val;
	public String  inp_level_lo;
	public String  inp_level_hi;
	public String  pulse_period;
	public String  temp_offset;
}
