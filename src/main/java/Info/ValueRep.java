/*
 * Pairs an int with a display string. The no-argument constructor leaves Integer.MIN_VALUE and "",
 * which the string and MAC types keep as their numeric part. Set is package-private and assigns
 * both fields at once.
 */
package Info;

public class ValueRep {
	private int value = Integer.MIN_VALUE;
	private String rep = "";

	public ValueRep() {}
	public ValueRep(int value, String rep) {
		this.value=value;
		this.rep = rep;
	}
	public int GetValue() {
		return value;
	}
	public String GetRep() {
		return rep;
	}
	public void SetValue(int value) {
		this.value = value;
	}
	public void SetRep(String rep) {
		this.rep = rep;
	}
	void Set(int v, String r) {
		value = v;
		rep = r;
	}
}
