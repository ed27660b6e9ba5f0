/*
 * interp_calc fits a line through two points as slope num/den plus intercept icp; interpolate then
 * maps x to y (YfnX) or y back to x (any other axis).
 */
package ConfigChannel;

public class fcn {

	public static final int YfnX = 0;
	public static final int XfnY = 1;
	
	static public float interpolate( interp_t itp, int axis, float val )
	{
		float ftmp;
		float ret_val;
		
		if( axis == YfnX )
		{
			ftmp = itp.num * val;
			ftmp /= itp.den;
			
			ret_val = ftmp + itp.icp;
		}
		else
		{
			ftmp = val - itp.icp;
			ftmp *= itp.den;
			ftmp /= itp.num;
			ret_val = ftmp;
		}		
		return ret_val;
	}
	
	static public void interp_calc( xydata_t xyd, interp_t itp )
	{
		float tmp1, tmp2;

		// Example: (0,4) and (10,24) give num 20, den 10, icp (10*4 - 0*24)/10 = 4, so x 5 maps to
		// 14.
		itp.num = xyd.y2 - xyd.y1;
		itp.den = xyd.x2 - xyd.x1;

		tmp1 = xyd.x2 * xyd.y1;
		tmp2 = xyd.x1 * xyd.y2;
		tmp1 -= tmp2;
		tmp2 = xyd.x2 - xyd.x1;
		itp.icp = tmp1 / tmp2;
	}

}
