/*
 * Holds the two points (x1, y1) and (x2, y2) a line passes through.
 */
package ConfigChannel;

final class xydata_t {
	
	public float x1;
	public float x2;
	public float y1;
	public float y2;
}
