package Exception;

/**
 * This is an aggregator class to hold custom exceptions. */
public class Exceptions {
	///Exception for Attribute::Normalize()
	public static class ValueOutOfRangeException extends Exception {
		///Ctor
		public ValueOutOfRangeException (String message) { super(message); }
	}

	/**
	 * Passed through unchanged by the Info SetValue methods, like ValueOutOfRangeException.
	 */
	public static class NormalizationException extends Exception {
		///Ctor
		public NormalizationException (String message) { super(message); }
	}
}
