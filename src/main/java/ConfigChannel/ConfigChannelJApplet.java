/*
 * Swing applet that edits the configuration of one channel of one unit on a device reached over
 * Modbus TCP. init connects, selects the unit and channel, and reads the configuration registers
 * into bas_cfg. It then copies them into temp_cfg, the working copy the form edits, while bas_cfg
 * keeps the last loaded or saved state that Cancel restores. Picking a channel type loads that
 * type's defaults into temp_cfg and redraws the form, adding or removing the scaling, pulse and
 * temperature panels. Save reads the form back into temp_cfg, validates it, writes the registers
 * and copies temp_cfg into bas_cfg. Code that selects combo entries itself must hold
 * ignoreTypeChangeFlag at 1, so the item listeners do not treat that as a user change.
 */
package ConfigChannel;

import bacnet.bac_def;

import bas_remote.bas_cfg_t;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.Timer;

import modbus.mod_dev_t;
import modbus.mod_ex;
import modbus.mod_rxtx;

public class ConfigChannelJApplet extends javax.swing.JApplet 
{
  private javax.swing.JLabel descriptionLabel;
  private javax.swing.JTextField EbxDescription;
  private javax.swing.JPanel panel;
  private javax.swing.JTextField EbxCovIncrement;
  private javax.swing.JLabel LblCovIncrement;
  private javax.swing.JLabel LblChnNum;
  /**
   * Used as the status line: validation errors and save results are written here, and the timer
   * clears it two seconds after a save attempt.
   */
  private javax.swing.JTextField LblError;
  private javax.swing.JPanel mainPanel;
  private javax.swing.JButton BnCancelCfg;
  private javax.swing.JButton BnSaveCfg;
  private javax.swing.JLabel unitValueLabel;
  private javax.swing.JLabel unitGroupLabel;
  private javax.swing.JLabel channelNameLabel;
  private javax.swing.JLabel channelTypeLabel;
  private javax.swing.JComboBox CbxUnit;
  private javax.swing.JComboBox CbxUnitGroup;
  private javax.swing.JTextField EbxChnName;
  private javax.swing.JComboBox CbxChannelType;
  /**
   * State last read from or written to the device; Cancel copies it back into temp_cfg, and
   * SaveConfig compares its chn_type with the new type.
   */
  bas_cfg_t        bas_cfg    = new bas_cfg_t();
  /**
   * Working copy that the form edits; it reaches the device only through SaveConfig.
   */
  bas_cfg_t        temp_cfg   = new bas_cfg_t();
  /**
   * Fixed pixel positions inside mainPanel for the optional panels. The scaling and temperature
   * panels share HTAB1,VTAB1, and the pulse panel sits lower at VTAB2 so it can appear together
   * with the scaling panel.
   */
  static final int HTAB1      = 240;
  static final int VTAB1      = 10;
  static final int VTAB2      = 170;
  
  PulseInput        pulseInput       = new PulseInput();
  TemperatureInput  temperatureInput = new TemperatureInput();
  UserScaling       userScaling      = new UserScaling();
  /**
   * Set by the Enable*Panel methods; UpdateFormData and UpdateCfgFromForm read these flags to
   * decide which panel fields to fill and to read back.
   */
  boolean           pulseInputVisible= false;
  boolean    temperatureInputVisible = false;
  boolean              userScalingVisible= false; 
  /**
   * Unit and channel numbers; init turns the one-based applet parameters into zero-based values
   * before sending them to the device.
   */
  int               cur_unit         = 1,
                    cur_chn          = 1;  
  /**
   * Held at 1 while code selects combo entries itself, so ChangeChnType and ChangeUnitGroup ignore
   * the item events this fires.
   */
  int               ignoreTypeChangeFlag;
  /**
   * Created at the end of init, so it stays null when init returns early after a failed
   * connection.
   */
  Timer             timer;
  /**
   * Taken from comBas after a successful Connect; mod stays null if init returns before that,
   * which SaveConfig checks first.
   */
  mod_ex            mex;
  mod_rxtx          mod;
  mod_dev_t         comBas = new mod_dev_t();
  // channel type codes, in the order of the entries of CbxChannelType
  public static final int[] chn_table = {3,    /* input 0-10v */
                                         1,    /* input 0-5v */
                                         4,    /* input binary */
                                         5,    /* input 0-20ma */
                                         6,    /* input 10K-T2 therm */
                                         7,    /* input 10K-T3 therm */
                                         9,    /* input pulse */
                                         16,   /* output 0-10v */
                                         18,   /* output 0-20ma */
                                         19};  /* output relay */
  /**
   * When dbug_on is true, init connects to dbug_ip instead of the code-base host. dbug_unit and
   * dbug_chn are the one-based defaults used whenever the page gives no UnitNo or ChannelNo
   * parameter, whatever dbug_on is.
   */
  static boolean dbug_on = false;
  static int   dbug_unit = 1;
  static int   dbug_chn  = 1;
  static String dbug_ip  = "192.168.92.68";
  
  private static final long serialVersionUID = 1L;

  public ConfigChannelJApplet() 
  {
    super();
    // Components are built here rather than in init, so LblChnNum and the combo boxes already
    // exist when init fills them.
    initComponents();
  }

  public void init() 
  {
    String  cur_unitString, cur_chnString,Address;
    // Start from the one-based debug defaults: a missing parameter keeps them, while text that
    // cannot be parsed falls back to 1.
    cur_unit = dbug_unit;
    cur_chn  = dbug_chn;
    cur_unitString = getParameter("UnitNo");
    if(  cur_unitString != null)
    {
      try
      {
        // Integer.decode also accepts hex forms such as 0x10 and leading-zero octal forms.
        cur_unit = Integer.decode(cur_unitString);
      }
      catch(NumberFormatException e)
      {
        cur_unit = 1;
      }
    }
    // Convert to zero-based: UnitNo 3 becomes 2, and a missing parameter with dbug_unit 1 becomes
    // 0.
    cur_unit--;
    cur_chnString  = getParameter("ChannelNo");
    if( cur_chnString != null)
    {
      try
      {
        cur_chn = Integer.decode(cur_chnString);
      }
      catch(NumberFormatException e)
      {
        cur_chn = 1;
      }
    } 
    cur_chn--;
    // The label shows the one-based number again; for example, ChannelNo 4 is stored as 3 and
    // shown as 4.
    LblChnNum.setText(Integer.toString(cur_chn+1));
    String hostAddress = getCodeBase().toString();
    hostAddress = hostAddress.toLowerCase();
    if( dbug_on)
      Address = dbug_ip;
    else if( hostAddress.startsWith("file"))
      Address = "localhost";
    else
    {
      hostAddress=hostAddress.replace("http://", " ");
      Address = hostAddress.replace("/", " ").trim(); 
    }
    // 502 is the standard Modbus TCP port. A nonzero return means no connection, and init returns
    // with mod and mex still null.
    if( comBas.Connect(Address, 502, 3) != 0)
    {
      return;                          //should display error window
    }
    mex = comBas.mex;
    mod = comBas.mxt;
    bas_cfg.chn_num = cur_chn;
    // select unit and channel whose configuration registers are accessed
    if( mod.WriteCfgReg(mex, 827, Integer.toString(cur_unit) ) != 0)
    {
      comBas.Disconnect();
      return;
    }
    if( mod.WriteCfgReg(mex, 836, Integer.toString(cur_chn) ) != 0)
    {
      comBas.Disconnect();
      return;
    }
    // Text registers are kept as strings, and numeric ones go through Integer.decode. Non-numeric
    // text from the device would throw NumberFormatException out of init, since nothing here
    // catches it.
    bas_cfg.chn_name        =         mod.ReadCfgReg(mex, 837);
    bas_cfg.chn_type        =Integer.decode(mod.ReadCfgReg(mex, 838));
    bas_cfg.temp_degrees_f  =         mod.StrToBool(mod.ReadCfgReg(mex, 839));
    bas_cfg.bac_instance    =         mod.ReadCfgReg(mex, 840);
    bas_cfg.bac_type        =Integer.decode(mod.ReadCfgReg(mex, 841));
    bas_cfg.bac_units       =Integer.decode(mod.ReadCfgReg(mex, 842));
    bas_cfg.bac_cov_pct     =         mod.ReadCfgReg(mex, 843);
    bas_cfg.bac_desc        =         mod.ReadCfgReg(mex, 844);
    bas_cfg.scl_dev_lo      =         mod.ReadCfgReg(mex, 845);
    bas_cfg.scl_dev_hi      =         mod.ReadCfgReg(mex, 846);
    bas_cfg.scl_usr_lo      =         mod.ReadCfgReg(mex, 847);
    bas_cfg.scl_usr_hi      =         mod.ReadCfgReg(mex, 848);
    bas_cfg.inp_filter      =Integer.decode(mod.ReadCfgReg(mex, 855));
    bas_cfg.inp_level_lo    =         mod.ReadCfgReg(mex, 856);
    bas_cfg.inp_level_hi    =         mod.ReadCfgReg(mex, 857);
    bas_cfg.pulse_period    =         mod.ReadCfgReg(mex, 858);
    bas_cfg.temp_offset     =         mod.ReadCfgReg(mex, 859);
    bas_cfg.scl_initial_val =         mod.ReadCfgReg(mex, 860);
    
    // temp_cfg starts as an exact copy, so the form shows the device values and Cancel has a
    // baseline.
    copy_cfg(temp_cfg,bas_cfg);
    
    // Filling the group combo and selecting entries fires item events; the flag keeps those events
    // from loading type defaults into temp_cfg.
    ignoreTypeChangeFlag = 1;
    CbxUnitGroup.removeAllItems();
    for(int i=0; i < bac_def.unit_group.length; i++)
    {
      CbxUnitGroup.addItem(bac_def.unit_group[i]);
    }
    CbxUnitGroup.setSelectedIndex(0);
    // Moves both unit combos to the stored unit code before UpdateForm draws the rest.
    SetChnUnits(bas_cfg.bac_units);
    UpdateForm();
    ignoreTypeChangeFlag = 0;
    // Clears the status line two seconds after it starts; SaveConfig makes it one-shot before each
    // start.
    timer = new Timer(2000,new ActionListener()
    { 
      public void actionPerformed(ActionEvent evt)
      {
        LblError.setText("");
      }
    });
  }
  
  public void destroy()
  {
    // Closes the Modbus connection when the applet is unloaded.
    comBas.Disconnect();
  }
  /**
   * Copies the configuration fields from src into dst. Callers pass (temp_cfg, bas_cfg) to discard
   * edits and (bas_cfg, temp_cfg) after a successful save.
   */
  void copy_cfg( bas_cfg_t dst, bas_cfg_t src)
  {
    dst.chn_num         = src.chn_num        ;
    dst.chn_type        = src.chn_type       ;
    dst.inp_filter      = src.inp_filter     ;
    dst.inp_level_lo    = src.inp_level_lo   ;
    dst.inp_level_hi    = src.inp_level_hi   ;
    dst.scl_alm_level_lo= src.scl_alm_level_lo;
    dst.scl_alm_level_hi= src.scl_alm_level_hi;
    dst.pulse_period    = src.pulse_period   ;
    dst.temp_offset     = src.temp_offset    ;
    dst.scl_initial_val = src.scl_initial_val;
    dst.temp_degrees_f  = src.temp_degrees_f ;
    dst.hoa_switch      = src.hoa_switch     ;
    dst.scl_override_val= src.scl_override_val;
    
    dst.chn_name        = src.chn_name       ;
    dst.scl_dev_lo      = src.scl_dev_lo     ;
    dst.scl_dev_hi      = src.scl_dev_hi     ;
    dst.scl_usr_lo      = src.scl_usr_lo     ;
    dst.scl_usr_hi      = src.scl_usr_hi     ;
    
    dst.bac_units       = src.bac_units      ;
    dst.bac_type        = src.bac_type       ;
    dst.bac_cov_pct     = src.bac_cov_pct    ;
    dst.bac_desc        = src.bac_desc       ;
  }
  
  /**
   * unit_desc[group] holds the index of the group's first entry in bac_def.unit and its number of
   * entries, and the unit combo is refilled with that slice. For example, {5,4} adds unit[5]
   * through unit[8].
   */
  void UpdateCbxUnit(int group)
  {
    int idx     = bac_def.unit_desc[group][0];
    int count   = bac_def.unit_desc[group][1];
    CbxUnit.removeAllItems();
    for(int i=0; i < count; i++ )
    {
      CbxUnit.addItem(bac_def.unit[idx++]);
    }
  }
  
  /**
   * Finds the first group whose slice of bac_def.unit ends past the code, selects that group,
   * refills the unit list and selects the offset within the group. For example, with group 0 =
   * {0,5} and group 1 = {5,4}, unit 7 fails 7 < 5 and stops at 7 < 9, so group 1 is chosen and
   * entry 7-5 = 2 is selected.
   */
  public void SetChnUnits(int unit)
  {
    int group,idx;
    // Codes beyond the unit table fall back to group 1, entry 3.
    if(unit >= bac_def.unit.length)
    {
      CbxUnitGroup.setSelectedIndex(1);
      UpdateCbxUnit(1);
      CbxUnit.setSelectedIndex(3);
    }
    else
    {
      for( group=0; group < bac_def.unit_group.length; group++)
      {
        if(unit < bac_def.unit_desc[group][0]+bac_def.unit_desc[group][1])
          break;
      }
      CbxUnitGroup.setSelectedIndex(group);
      UpdateCbxUnit(group);
      idx = unit-bac_def.unit_desc[group][0];
      CbxUnit.setSelectedIndex(idx);
    }
  } 

  /**
   * Inverse of SetChnUnits: the group start plus the selected offset. For example, group 1 = {5,4}
   * with entry 2 selected gives 7.
   */
  public int GetChnUnits()
  {
    int unit;
    int group      = CbxUnitGroup.getSelectedIndex();
    int unit_ofs   = CbxUnit.getSelectedIndex();
    unit = bac_def.unit_desc[group][0] + unit_ofs;
    return unit;
  }
  /**
   * Maps the selected combo index to a type code through chn_table; for example, index 2 gives 4.
   * The combo entries and chn_table must stay in the same order.
   */
  void setChannelType()
  {
    temp_cfg.chn_type = chn_table[CbxChannelType.getSelectedIndex()];
  }
  /**
   * Searches chn_table for temp_cfg.chn_type. If the type is absent, the loop ends with index
   * equal to chn_table.length and the first entry is selected instead. Selecting fires an item
   * event, so callers hold ignoreTypeChangeFlag at 1.
   */
  public void UpdateFormType()
  {
    int index = 0;
    for( index = 0; index < chn_table.length; index++)
    {
      if( chn_table[index] == temp_cfg.chn_type)
      {
        break;  
      }
    }
    if( index < chn_table.length)
    {
      CbxChannelType.setSelectedIndex(index);
    }
    else
    {
      CbxChannelType.setSelectedIndex(0);
    }
    // the type of channels 6 and 7 cannot be changed
    if( (cur_chn == 7) ||(cur_chn == 6))
        CbxChannelType.setEnabled(false);
  }
  /**
   * Adds or removes the scaling panel at its fixed position. validate and repaint make the change
   * show, and the flag records the new state for the form code.
   */
  void EnableScalingPanel(boolean enable)
  {
    if(enable != true)
    {
      mainPanel.remove(userScaling);
    }
    else
    {
      mainPanel.add(userScaling);
      userScaling.setLocation(HTAB1,VTAB1);
    }
    mainPanel.validate();
    mainPanel.repaint();        
    userScalingVisible = enable;
  }
  /**
   * Same pattern for the pulse panel, placed at VTAB2 below the scaling panel.
   */
  void EnablePulsePanel (boolean enable)
  {
    if(enable != true)
    {
      mainPanel.remove(pulseInput);
      pulseInputVisible = false;
    }
    else
    {
      mainPanel.add(pulseInput);
      pulseInput.setLocation(HTAB1,VTAB2);
      pulseInputVisible = true;
    } 
    mainPanel.validate();
    mainPanel.repaint();        
  }
  /**
   * Same pattern for the temperature panel, which takes the scaling panel's position;
   * UpdateFormData never enables both for one type.
   */
  void EnableTemperaturePanel(boolean enable)
  {
    if(enable != true)
    {
      mainPanel.remove(temperatureInput);
    }
    else
    {
      mainPanel.add(temperatureInput);
      temperatureInput.setLocation(HTAB1,VTAB1);
    } 
    mainPanel.validate();
    mainPanel.repaint();  
    
    temperatureInputVisible = enable;
  }
  /**
   * Rebuilds the form from temp_cfg. It first removes all three optional panels and hides the
   * initial-value row, then enables only what the current type needs. Each call therefore starts
   * from the same blank state, whatever type was shown before.
   */
  public void UpdateFormData()
  {   
    EbxChnName.setText(temp_cfg.chn_name);
    EbxCovIncrement.setText(temp_cfg.bac_cov_pct);
    // Types 4, 17 and 19 hide the COV increment, and every other type shows it.
    switch(temp_cfg.chn_type)
    {
    case 4:     /* binary input */
    case 17:
    case 19:    /* relay output */
      LblCovIncrement.setVisible(false);
      EbxCovIncrement.setVisible(false);
      break;
    default:
      LblCovIncrement.setVisible(true);
      EbxCovIncrement.setVisible(true);
      break;
    }
    EbxDescription.setText(temp_cfg.bac_desc);
    EnableScalingPanel(false);
    userScaling.separator.setVisible(false);
    userScaling.LblInitVal.setVisible(false);
    userScaling.CbxInitVal.setVisible(false);
    EnablePulsePanel(false);
    EnableTemperaturePanel(false);
    // The output cases fall through into the input cases: outputs show the initial-value row and
    // then get the scaling panel like the analog inputs. A type not listed, such as 4, gets no
    // optional panel.
    switch(temp_cfg.chn_type)
    {
    case   14:
    case   16:   /* 0-10v output */
    case   17:
    case   18:   /* 0-20ma output */
    case   19:   /* relay output */
      userScaling.separator.setVisible(true);
      userScaling.LblInitVal.setVisible(true);
      userScaling.CbxInitVal.setVisible(true);
    case   1:    /* 0-5v input */
    case   3:    /* 0-10v input */
    case   5:    /* 0-20ma input */
      EnableScalingPanel(true);
      // For 17 and 19 the scaling panel is shown, but its four fields are read-only.
      if( (temp_cfg.chn_type == 17)||(temp_cfg.chn_type == 19))
      {
        userScaling.EbxDevLow.setEditable(false);
        userScaling.EbxDevHigh.setEditable(false);
        userScaling.EbxUsrLow.setEditable(false);
        userScaling.EbxUsrHigh.setEditable(false);
      }
      else
      {
        userScaling.EbxDevLow.setEditable(true);
        userScaling.EbxDevHigh.setEditable(true);
        userScaling.EbxUsrLow.setEditable(true);
        userScaling.EbxUsrHigh.setEditable(true);
      }
      break;
    case   6:   /* 10K-T2 therm input */
    case   7:   /* 10K-T3 therm input */
      EnableTemperaturePanel(true);
      break;
    case   9:    /* pulse input*/
      // Pulse input shows both the pulse panel and the scaling panel, which is why the pulse panel
      // has its own lower position.
      EnablePulsePanel(true);
      EnableScalingPanel(true);
      break;
    }
    // Only panels just enabled above are filled, using the flags set by the Enable*Panel calls.
    if( userScalingVisible)
    {
      userScaling.EbxDevLow.setText(temp_cfg.scl_dev_lo);
      userScaling.EbxDevHigh.setText(temp_cfg.scl_dev_hi);
      userScaling.EbxUsrLow.setText(temp_cfg.scl_usr_lo );
      userScaling.EbxUsrHigh.setText(temp_cfg.scl_usr_hi);
      userScaling.fillInitValComboBox(temp_cfg);
    }
    if( temperatureInputVisible)
    {
      temperatureInput.EbxOffset.setText(temp_cfg.temp_offset);
      if(temp_cfg.temp_degrees_f)
        temperatureInput.RbnFarenheit.setSelected(true);
      else
        temperatureInput.RbnCentigrade.setSelected(true);
    }
    if(pulseInputVisible)
    {
      pulseInput.EbxLevelLo.setText(temp_cfg.inp_level_lo);
      pulseInput.EbxLevelHi.setText(temp_cfg.inp_level_hi);
    }
    // Re-syncs the unit combos, since a type change may have set a new bac_units.
    SetChnUnits(temp_cfg.bac_units);
    LblError.setText("");
  }
  /**
   * Selects the type entry, then redraws the fields and panels. Callers hold ignoreTypeChangeFlag
   * at 1, so the selection does not run ChangeChnType.
   */
  public void UpdateForm()
  {  
    UpdateFormType();
    UpdateFormData();
  }

  /**
   * Discards unsaved edits by copying bas_cfg back into temp_cfg, then redraws with the flag set.
   * Without the flag, the restored combo selection would load type defaults over the restored
   * values.
   */
  void RevertBack()
  {
    copy_cfg(temp_cfg, bas_cfg);
    ignoreTypeChangeFlag = 1;
    UpdateForm();
    ignoreTypeChangeFlag = 0;
  }

  void ChangeChnType(ItemEvent evt)
  {
    int newIndex;
    // JComboBox fires DESELECTED for the old entry and SELECTED for the new one. Only the new
    // selection is handled, and never while the form is being filled.
    if((evt.getStateChange() == ItemEvent.SELECTED) && (ignoreTypeChangeFlag != 1))
    {
      newIndex = CbxChannelType.getSelectedIndex();
      if(chn_table[newIndex] == 19 )
      {
        // RevertBack also moves the combo back to the saved type.
        RevertBack();  //the relay output type cannot be selected here
        return;
      }
      setChannelType();
   
      // Each type change resets the initial value to OFF, which UpdateCfgFromForm treats as having
      // no initial value.
      temp_cfg.scl_initial_val =   "OFF";
      // Loads defaults for the new type into temp_cfg. Fields a case does not set keep their
      // previous values; for example, switching to the 0-20mA output leaves the alarm levels and
      // pulse settings unchanged.
      switch(temp_cfg.chn_type)
      {
      case 0:
        temp_cfg.scl_alm_level_lo =     "0";
        temp_cfg.scl_alm_level_hi =     "1024";
        temp_cfg.bac_type         =       bac_def.ANALOG_INPUT;
        temp_cfg.bac_units        =       bac_def.NO_UNITS;
        break;                                
      case 1:    /* 0-5v input */
        temp_cfg.scl_alm_level_lo =     "0";
        temp_cfg.scl_alm_level_hi =     "5.0";
        temp_cfg.scl_dev_lo       =     "0";
        temp_cfg.scl_dev_hi       =     "5";
        temp_cfg.scl_usr_lo       =     "0";
        temp_cfg.scl_usr_hi       =     "5";
        temp_cfg.bac_type         =       bac_def.ANALOG_INPUT;
        temp_cfg.bac_units        =       bac_def.VOLTS;
        break;                                 
      case 2:
      case 4:    /* binary input */
        temp_cfg.scl_dev_lo       =     "0";
        temp_cfg.scl_dev_hi       =     "1";
        temp_cfg.scl_usr_lo       =     "0";
        temp_cfg.scl_usr_hi       =     "1";
        temp_cfg.bac_type         =       bac_def.BINARY_INPUT;
        temp_cfg.bac_units        =       bac_def.NO_UNITS;
        break;                                 
      case 3:    /* 0-10v input */
        temp_cfg.scl_alm_level_lo =     "0";
        temp_cfg.scl_alm_level_hi =     "10.0";
        temp_cfg.scl_dev_lo       =     "0";
        temp_cfg.scl_dev_hi       =     "10";
        temp_cfg.scl_usr_lo       =     "0";
        temp_cfg.scl_usr_hi       =     "10";
        temp_cfg.bac_type         =       bac_def.ANALOG_INPUT;
        temp_cfg.bac_units        =       bac_def.VOLTS;
        break;                                 
      case 5:    /* 0-20ma input */
        temp_cfg.scl_alm_level_lo =     "0";
        temp_cfg.scl_alm_level_hi =     "20.00";
        temp_cfg.scl_dev_lo       =     "0";
        temp_cfg.scl_dev_hi       =     "20";
        temp_cfg.scl_usr_lo       =     "0";
        temp_cfg.scl_usr_hi       =     "20";
        temp_cfg.bac_type         =       bac_def.ANALOG_INPUT;
        temp_cfg.bac_units        =       bac_def.MILLIAMPERES;
        break;                                 
      case 6:     /* 10K-T2 therm input */
      case 7:     /* 10K-T3 therm input */
        // Degrees F here goes together with the units DEGREES_FARENHEIT below.
        temp_cfg.temp_degrees_f   = true;
        temp_cfg.scl_alm_level_lo =     "-50";
        temp_cfg.scl_alm_level_hi =     "250";
        temp_cfg.temp_offset      =     "0";
        temp_cfg.scl_dev_lo       =     "0";
        temp_cfg.scl_dev_hi       =     "1";
        temp_cfg.scl_usr_lo       =     "0";
        temp_cfg.scl_usr_hi       =     "1.0";
        temp_cfg.bac_type         =          bac_def.ANALOG_INPUT;
        temp_cfg.bac_units        =          bac_def.DEGREES_FARENHEIT;
        break;                                     
      case 9:    /* pulse input*/
        temp_cfg.pulse_period     =     "1.0";
        temp_cfg.inp_level_lo     =     "1.5";
        temp_cfg.inp_level_hi     =     "7.5";
        temp_cfg.scl_dev_lo       =     "0";
        temp_cfg.scl_dev_hi       =     "1";
        temp_cfg.scl_usr_lo       =     "0";
        temp_cfg.scl_usr_hi       =     "1.0";
        temp_cfg.bac_type         =          bac_def.ANALOG_VALUE;
        temp_cfg.bac_units        =          bac_def.NO_UNITS;
        break;                                      
      case 13:
        temp_cfg.bac_type         =          bac_def.ANALOG_OUTPUT;
        temp_cfg.bac_units        =         bac_def.NO_UNITS;
        break;                                      
      case 15:
      case 17:
      case 19:   /* relay output */
        temp_cfg.scl_dev_lo       =    "0";
        temp_cfg.scl_dev_hi       =    "1";
        temp_cfg.scl_usr_lo       =    "0";
        temp_cfg.scl_usr_hi       =    "1";
        temp_cfg.bac_type         =         bac_def.BINARY_OUTPUT;
        temp_cfg.bac_units        =         bac_def.NO_UNITS;
        break;
      case 16:   /* 0-10v output */
        temp_cfg.scl_dev_lo       =    "0";
        temp_cfg.scl_dev_hi       =    "10";
        temp_cfg.scl_usr_lo       =    "0";
        temp_cfg.scl_usr_hi       =    "10";
        temp_cfg.bac_type         =         bac_def.ANALOG_OUTPUT;
        temp_cfg.bac_units        =         bac_def.VOLTS;
        break;
      case 18:   /* 0-20ma output */
        temp_cfg.scl_dev_lo       =    "0";
        temp_cfg.scl_dev_hi       =    "20";
        temp_cfg.scl_usr_lo       =    "0";
        temp_cfg.scl_usr_hi       =    "20";
        temp_cfg.bac_type         =         bac_def.ANALOG_OUTPUT;
        temp_cfg.bac_units        =         bac_def.MILLIAMPERES;
        break;
      default:
      }
      // Redraws fields and panels from the new defaults; the combo already shows the chosen type.
      UpdateFormData();
    }
  }
  /**
   * Refills the unit list when the user picks a group. The chosen unit is read back only by
   * GetChnUnits when saving.
   */
  void ChangeUnitGroup(ItemEvent evt)
  {
    if((evt.getStateChange() == ItemEvent.SELECTED) && (ignoreTypeChangeFlag != 1))
    {
      CbxUnit.setSelectedIndex(0);
      UpdateCbxUnit(CbxUnitGroup.getSelectedIndex()); 
    }
    else
    {
      return;
    }
  }
  /**
   * Reads the form into temp_cfg and validates it, returning 0 when valid, or -1 with a message in
   * LblError. temp_cfg is already changed when a check fails. Float.valueOf throws
   * NumberFormatException for non-numeric text, and SaveConfig catches it.
   */
  public int UpdateCfgFromForm()
  {
    xydata_t xyd = new xydata_t();
    interp_t itp = new interp_t();
    
    // The type comes from the combo, so a type picked by the user is saved even when no default
    // loading ran for it.
    setChannelType();
    temp_cfg.chn_name     = EbxChnName.getText();
    temp_cfg.bac_units    = GetChnUnits();
    temp_cfg.bac_cov_pct  = EbxCovIncrement.getText();
    // The COV check runs before the other fields are read: "150" is rejected, while "0" and "100"
    // pass.
    float tmpF = Float.valueOf(temp_cfg.bac_cov_pct);
    if( (tmpF < 0) || (tmpF > 100))
    {
      LblError.setText("COV Percent must be between 0 and 100");
      return -1;
    }
    temp_cfg.bac_desc     = EbxDescription.getText();
    // Hidden panels are not read, so their values in temp_cfg stay as loaded or as set by the last
    // type change.
    if(userScalingVisible)
    {
      temp_cfg.scl_dev_lo   = userScaling.EbxDevLow.getText();
      temp_cfg.scl_dev_hi   = userScaling.EbxDevHigh.getText();
      temp_cfg.scl_usr_lo   = userScaling.EbxUsrLow.getText();
      temp_cfg.scl_usr_hi   = userScaling.EbxUsrHigh.getText();
      temp_cfg.scl_initial_val = userScaling.CbxInitVal.getSelectedItem().toString();
    }
    if( pulseInputVisible)
    {
      temp_cfg.inp_level_lo = pulseInput.EbxLevelLo.getText();
      temp_cfg.inp_level_hi = pulseInput.EbxLevelHi.getText();
    }  
    if( temperatureInputVisible)
    {
      temp_cfg.temp_offset  = temperatureInput.EbxOffset.getText();
      temp_cfg.temp_degrees_f= temperatureInput.RbnFarenheit.isSelected();    
    }
    
    // Scaling values are parsed for every type, from the form when the scaling panel is visible
    // and otherwise from temp_cfg. The points (dev_lo, usr_lo) and (dev_hi, usr_hi) feed the
    // interpolation below.
    float dev_lo = xyd.x1 = Float.valueOf(temp_cfg.scl_dev_lo );
    float dev_hi = xyd.x2 = Float.valueOf(temp_cfg.scl_dev_hi );
    float usr_lo = xyd.y1 = Float.valueOf(temp_cfg.scl_usr_lo );
    float usr_hi = xyd.y2 = Float.valueOf(temp_cfg.scl_usr_hi );
    float dev_init_val, scl_init_val;
    boolean init_val_off;
    // OFF means there is no initial value; init_val_off then skips every initial-value check
    // below.
    if(temp_cfg.scl_initial_val.equals("OFF"))
    {
      init_val_off   = true;
      dev_init_val   = 0;
      scl_init_val   = 0;
    }  
    else
    {
      init_val_off   = false;
      // map the scaled initial value back to the device range
      fcn.interp_calc(xyd,itp);
      scl_init_val = Float.valueOf(temp_cfg.scl_initial_val );
      dev_init_val = fcn.interpolate(itp, fcn.XfnY, scl_init_val);
    }
    // Parsed for every type, so these fields must hold numbers even when the pulse panel is
    // hidden.
    float inp_level_lo = Float.valueOf(temp_cfg.inp_level_lo );
    float inp_level_hi = Float.valueOf(temp_cfg.inp_level_hi );
    // Equal values fail here too; for example, device low 10 with device high 10 is rejected.
    if( dev_lo >= dev_hi)
    {
      LblError.setText("Device low greater than device high");
      return -1;
    }
    if( usr_lo >= usr_hi)
    {
      LblError.setText("Scale low greater than scale high");
      return -1;
    }
    // Per-type limits for analog ranges: the device low may not be negative, the device high may
    // not exceed the type's span, and the initial value is checked as a device value after mapping
    // back.
    switch(temp_cfg.chn_type)
    {
    case   1:    /* 0-5v input */
    case   3:    /* 0-10v input */
    case   5:    /* 0-20ma input */
    case   14:
    case   16:   /* 0-10v output */
    case   17:
    case   18:   /* 0-20ma output */
      if( dev_lo == dev_hi)
      {
        LblError.setText("Device Low and High Value same");
        return -1;
      }
      if( usr_lo == usr_hi)
      {
        LblError.setText("User Low and High Value same");
        return -1;
      }
      if( dev_lo < 0)
      {
        LblError.setText("Device Low Value cannot be negative");
        return -1;
      }
      if( !init_val_off && (dev_init_val < 0))
      {
        LblError.setText("Initial Value cannot be negative");
        return -1;
      }
      // Caps by type are 5 for 1 and 14, 10 for 3 and 16, and 20 for 5 and 18. For example, a
      // 0-10V output whose initial value maps to device 12 fails with Initial Value too high.
      switch(temp_cfg.chn_type)
      {
      case   1:
      case   14:
        if(dev_hi > 5 )
        {
          LblError.setText("Device High Value cannot be > 5");
          return -1;
        }
        if(!init_val_off && (dev_init_val > 5))
        {
          LblError.setText("Initial Value too high");
          return -1;
        }
        break;
      case   3:    /* 0-10v input */
      case   16:   /* 0-10v output */
        if(dev_hi > 10 )
        {
           LblError.setText("Device High Value cannot be > 10");
           return -1;
        }
        if( !init_val_off && (dev_init_val > 10))
        {
           LblError.setText("Initial Value too high");
           return -1;
        }  
        break;
      case   18:   /* 0-20ma output */
      case   5:    /* 0-20ma input */
        if(dev_hi > 20 )
        {
           LblError.setText("Device High Value cannot be > 20");
           return -1;
        }
        if(!init_val_off && (dev_init_val > 20))
        {
          LblError.setText("Initial Value too high");
          return -1;
        }  
          break;
      // For type 17 the scaled value, not the device value, is checked, and it must be exactly 0
      // or 1.
      case   17:
        if(!init_val_off && (scl_init_val != 0) && (scl_init_val != 1))
        {
             LblError.setText("Initial Value must be 0 or 1");
             return -1;
        }
        break;
      }
      break;
    // Thermistor inputs have no checks beyond the scaling order above.
    case   6:     /* 10K-T2 therm input */
    case   7:     /* 10K-T3 therm input */
      break;
    case   9:    /* pulse input*/
      // The pulse defaults of 1.5 and 7.5 pass, while equal levels fail.
      if(inp_level_lo >= inp_level_hi)
      {
        LblError.setText("Input level value error");
        return -1;
      }
      break;
    }  
    LblError.setText( "");
    return 0;
  }
  /**
   * Validates the form and writes the working configuration to the device. The first write gates
   * the rest: if it fails, nothing else is sent and the message clears after two seconds. After
   * all the writes, temp_cfg is copied into bas_cfg.
   */
  void SaveConfig()
  {
    int tmpval;
    // init leaves mod null when the device could not be reached.
    if( mod == null )
    {
      LblError.setText("Unable to save changes");
      return;
    }
    try
    {
      // A non-numeric entry surfaces here as NumberFormatException and is reported like a failed
      // check, without contacting the device.
      tmpval = UpdateCfgFromForm();
    }
    catch(NumberFormatException e)
    {
      LblError.setText("Value is not a number");
      tmpval = -1;
    }
    if( tmpval == -1 )
    {
      return;
    } 
    if( mod.WriteCfgReg(mex, 801, "1") != 0)
    {
      LblError.setText("Unable to save changes");
      timer.setRepeats(false);
      timer.start();
      return;
    }
    // Unit and channel are selected again before the field registers, in the same order init used,
    // so the field writes apply to this applet's channel.
    mod.WriteCfgReg(mex, 827, Integer.toString(cur_unit));
    mod.WriteCfgReg(mex, 836, Integer.toString(cur_chn) );
    mod.WriteCfgReg(mex, 837, temp_cfg.chn_name        );
    mod.WriteCfgReg(mex, 838, Integer.toString(temp_cfg.chn_type));
    mod.WriteCfgReg(mex, 839, mod.BoolToStr(temp_cfg.temp_degrees_f));
    //bac_instance is not written.
    mod.WriteCfgReg(mex, 841, Integer.toString(temp_cfg.bac_type));
    mod.WriteCfgReg(mex, 842, Integer.toString(temp_cfg.bac_units));
    mod.WriteCfgReg(mex, 843, temp_cfg.bac_cov_pct         );
    mod.WriteCfgReg(mex, 844, temp_cfg.bac_desc               );
    mod.WriteCfgReg(mex, 845, temp_cfg.scl_dev_lo     );
    mod.WriteCfgReg(mex, 846, temp_cfg.scl_dev_hi     );
    mod.WriteCfgReg(mex, 847, temp_cfg.scl_usr_lo     );
    mod.WriteCfgReg(mex, 848, temp_cfg.scl_usr_hi     );
    mod.WriteCfgReg(mex, 855, Integer.toString(temp_cfg.inp_filter)     );
    mod.WriteCfgReg(mex, 856, temp_cfg.inp_level_lo);
    mod.WriteCfgReg(mex, 857, temp_cfg.inp_level_hi);
    mod.WriteCfgReg(mex, 858, temp_cfg.pulse_period);
    mod.WriteCfgReg(mex, 859, temp_cfg.temp_offset);
    mod.WriteCfgReg(mex, 860, temp_cfg.scl_initial_val);
    // Compared with the type last loaded or saved. Only a type change resets hoa_switch and
    // scl_override_val to 0, both in temp_cfg and on the device.
    if(temp_cfg.chn_type != bas_cfg.chn_type)
    {
      temp_cfg.hoa_switch = 0;
      temp_cfg.scl_override_val = "0";
      mod.WriteCfgReg(mex, 861, temp_cfg.scl_override_val);
      mod.WriteCfgReg(mex, 862, Integer.toString(temp_cfg.hoa_switch));
    }
    mod.WriteCfgReg(mex, 802, "4");
    // bas_cfg now matches what was written, so a later Cancel returns to these values and the next
    // save compares against this type.
    copy_cfg(bas_cfg, temp_cfg);
    LblError.setText("Settings Saved");
    // One-shot, so the status message clears once, two seconds later.
    timer.setRepeats(false);
    timer.start();
  }
  /** 
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() 
  {
    // Absolute layout: every component is placed with setBounds, so any new component needs
    // explicit bounds inside mainPanel or panel.
    getContentPane().setLayout(null);
    this.setSize(594, 453);
    {
      mainPanel = new JPanel();
      getContentPane().add(mainPanel);
      mainPanel.setLayout(null);
      mainPanel.setBounds(10, 10, 570, 430);
      {
        BnSaveCfg = new javax.swing.JButton();
        // Save runs from this mouse handler; no ActionListener is attached to the button.
        BnSaveCfg.addMouseListener(new MouseAdapter() 
        {

          public void mouseClicked(MouseEvent e) 
          {
                SaveConfig();
          }
          
        });
        mainPanel.add(BnSaveCfg);
        BnSaveCfg.setBounds(50, 352, 100, 24);
        BnSaveCfg.setFont(new java.awt.Font("Sans",0,10));
        BnSaveCfg.setText("SAVE");
      }
      {
        BnCancelCfg = new javax.swing.JButton();
        BnCancelCfg.addMouseListener(new MouseAdapter() {

          public void mouseClicked(MouseEvent e) {
                // Cancel discards edits through RevertBack without contacting the device.
                RevertBack();
          }
          
        });
        mainPanel.add(BnCancelCfg);
        BnCancelCfg.setBounds(156, 352, 100, 24);
        BnCancelCfg.setFont(new java.awt.Font("Sans",0,10));
        BnCancelCfg.setText("CANCEL");
      }
      {
        // A text field, not a label, holds the status messages; the placeholder text is replaced
        // once init fills the form.
        LblError = new javax.swing.JTextField();
        mainPanel.add(LblError);
        LblError.setText("LblError");
        LblError.setBounds(50, 395, 490, 25);
      }
      {
        LblChnNum = new javax.swing.JLabel();
        mainPanel.add(LblChnNum);
        LblChnNum.setFont(new java.awt.Font("Sans",1,24));
        LblChnNum.setText("1");
        LblChnNum.setBounds(10, 83, 17, 25);
      }
      {
        panel = new JPanel();
        mainPanel.add(panel);
        panel.setLayout(null);
        panel.setBounds(50, 0, 176, 270);
        {
          channelTypeLabel = new javax.swing.JLabel();
          panel.add(channelTypeLabel);
          channelTypeLabel.setBounds(0, 8, 160, 14);
          channelTypeLabel.setFont(new java.awt.Font("Sans",0,12));
          channelTypeLabel.setText("Channel Type");
        }
        {
          CbxChannelType = new javax.swing.JComboBox();
          panel.add(CbxChannelType);
          CbxChannelType.setBounds(0, 28, 160, 23);
          CbxChannelType.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent arg0) {
              // Every item event of the type combo goes through ChangeChnType, which filters out
              // deselections and events fired while the form is being filled.
              ChangeChnType(arg0);
            }
          });
          // The entry order must match chn_table, which maps each index to a type code.
          CbxChannelType
              .setModel(new javax.swing.DefaultComboBoxModel(
                  new String[] { "INPUT: 0-10V Analog", "INPUT: 0-5V Analog",
                      "INPUT: Binary", "INPUT: 0-20mA",
                      "INPUT: Thm 10K T2",
                      "INPUT: Thm 10K T3", "INPUT: Pulse",
                      "OUTPUT: 0-10V Analog", "OUTPUT: 0-20mA",
                      "OUTPUT: Relay" }));
          CbxChannelType.setFont(new java.awt.Font("Sans",0,12));
        }
        {
          channelNameLabel = new javax.swing.JLabel();
          panel.add(channelNameLabel);
          channelNameLabel.setBounds(0, 61, 160, 14);
          channelNameLabel.setFont(new java.awt.Font("Dialog",0,12));
          channelNameLabel.setText("Channel Name");
        }
        {
          EbxChnName = new javax.swing.JTextField();
          panel.add(EbxChnName);
          EbxChnName.setBounds(0, 81, 160, 25);
          EbxChnName.setMinimumSize(new java.awt.Dimension(160, 25));
          EbxChnName.setPreferredSize(new java.awt.Dimension(160, 25));
        }
        {
          unitGroupLabel = new javax.swing.JLabel();
          panel.add(unitGroupLabel);
          unitGroupLabel.setBounds(0, 116, 160, 14);
          unitGroupLabel.setFont(new java.awt.Font("Dialog",0,12));
          unitGroupLabel.setText("BACnet Unit Group");
        }
        {
          // Stays empty until init fills it from bac_def.unit_group.
          CbxUnitGroup = new javax.swing.JComboBox();
          panel.add(CbxUnitGroup);
          CbxUnitGroup.setBounds(0, 136, 160, 23);
          CbxUnitGroup.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent arg0) {
              // ChangeUnitGroup refills CbxUnit for the newly selected group.
              ChangeUnitGroup(arg0);
            }
          });
          CbxUnitGroup.setFont(new java.awt.Font("Sans",0,12));
        }
        {
          unitValueLabel = new javax.swing.JLabel();
          panel.add(unitValueLabel);
          unitValueLabel.setBounds(0, 169, 160, 14);
          unitValueLabel.setFont(new java.awt.Font("Dialog",0,12));
          unitValueLabel.setText("BACnet Unit Value");
        }
        {
          // Refilled by UpdateCbxUnit whenever the group changes or SetChnUnits runs.
          CbxUnit = new javax.swing.JComboBox();
          panel.add(CbxUnit);
          CbxUnit.setBounds(0, 189, 160, 23);
          CbxUnit.setFont(new java.awt.Font("Sans",0,12));
        }
        {
          LblCovIncrement = new javax.swing.JLabel();
          panel.add(LblCovIncrement);
          LblCovIncrement.setBounds(0, 222, 160, 14);
          LblCovIncrement.setFont(new java.awt.Font("Dialog",0,12));
          LblCovIncrement.setText("BACnet COV Increment");
        }
        {
          EbxCovIncrement = new javax.swing.JTextField();
          panel.add(EbxCovIncrement);
          EbxCovIncrement.setBounds(0, 242, 160, 25);
          EbxCovIncrement.setPreferredSize(new java.awt.Dimension(160, 25));
          EbxCovIncrement.setMinimumSize(new java.awt.Dimension(160, 25));
        }
      }
      {
        EbxDescription = new javax.swing.JTextField();
        mainPanel.add(EbxDescription);
        EbxDescription.setBounds(50, 296, 490, 25);
      }
      {
        descriptionLabel = new javax.swing.JLabel();
        mainPanel.add(descriptionLabel);
        descriptionLabel.setFont(new java.awt.Font("Dialog",0,12));
        descriptionLabel.setText("BACnet Description");
        descriptionLabel.setBounds(50, 276, 160, 14);
      }
    }
  }

}
