/*
 * Holds a line as slope num over den plus intercept icp.
 */
package ConfigChannel;

final class interp_t {
	
	public float num;
	public float den;
	public float icp;
}
