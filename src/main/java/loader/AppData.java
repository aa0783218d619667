/*
 * Holds globally shared mutable static values: a base API URL and user identifiers.
 */
package loader;

public class AppData {


	public static String commonUrl = "http://festival.example/api/main/";
	/**
	 * Both start null, so readers must handle the unset case.
	 */
	public static String userid=null,mobile=null;

}
