/*
 * Static string helpers: a blank check, integer parsing that maps unparseable text to 0, and a
 * port check built on them.
 */
package oracle.communications.platform.cartridgemanagement.command;

public class CartridgeBaseUtil {

	public static boolean isEmpty(String text){
		return !(text != null && text.trim().length() > 0);
	}
	
	public static int toNumber(String text){
		int i=0;
		try{
			i = Integer.parseInt(text);
		}catch(NumberFormatException  exc){
			i=0;
		}
		return i;
	}
	
	public static boolean isValidPort(String text){
		// Zero, unparseable text and negatives fail; 8080 passes and 70000 fails.
		return ((toNumber(text) == 0)?false:((toNumber(text)>=0 && toNumber(text) <=65535)?true:false));
	}
}
