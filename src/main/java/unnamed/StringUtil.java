package unnamed;

import java.util.Vector;

/*
 * This provides some string utilities to support J2ME build targets.
 * 
 */
public final class StringUtil {
	/**
	 * Empty fields are kept, so "a||b" gives three parts and "" gives one empty part.
	 */
	public static String[] split(String string,char cutChar) 
	{
		String[] result = null;
		try {
			Vector tokens=new Vector();
		
			String current="";
			
			for(int i=0;i<string.length();i++)
			{
				if(string.charAt(i) == cutChar)
				{
					tokens.addElement(current);
					current="";
				} 
				else
					current += string.charAt(i);
			}
			
			tokens.addElement(current);
			
			result=new String[tokens.size()];
			
			for(int i=0;i<result.length;i++)
				result[i]=(String)tokens.elementAt(i);

		}catch(Exception e) {}
		
		// Runs a full garbage collection on every call.
		System.gc();
		return result;
	}
	
	/**
	 * Replaces every occurrence, scanning left to right. An empty needle would loop forever.
	 */
	public static String replace(String needle,String with,String haystack) {
		StringBuffer result=new StringBuffer();
		int index;
		
		while((index=haystack.indexOf(needle))!=-1) {
			result.append(haystack.substring(0, index)+with); //append leading chunk plus replacement
			haystack=haystack.substring(index+needle.length()); // crop searched and needle from haystack
		}
		
		result.append(haystack); //haystack holds trailing characters
		return result.toString();
	}
	
	/*
	 * Returns a string with some reserved characters replaced with hex escaped equivalents;
	 * characters past ASCII become the hex escapes of their UTF-8 bytes.
	 */
	public static String urlEncode(String s) {
		final StringBuffer string = new StringBuffer();
		
		for(int i=0;i<s.length();i++)
			switch(s.charAt(i)) {
			case '+': string.append("%2B");break;
			case '%': string.append("%25");break;
			case '=': string.append("%3D");break;
			case '!': string.append("%21");break;
			case '#': string.append("%23");break;
			case '&': string.append("%26");break;
			case '\'': string.append("%27");break;
			case '*': string.append("%2A");break;
			case ',': string.append("%2C");break;
			case '/': string.append("%2F");break;
			case ':': string.append("%3A");break;
			case '?': string.append("%3F");break;
			case ' ': string.append("%20");break;
			case '<': string.append("%3C");break;
			case '>': string.append("%3E");break;
			case '-': string.append("%2D"); break;
			case '.': string.append("%2E"); break;
			case '_': string.append("%5F"); break;
			default:
				if (s.charAt(i) < 128) {
					string.append(s.charAt(i));
					break;
				}
				try {
					final byte[] bytes = s.substring(i, i + 1).getBytes("UTF-8");
					for (int b = 0; b < bytes.length; b++)
						string.append('%').append(Integer.toHexString(bytes[b] & 0xFF).toUpperCase());
				} catch (java.io.UnsupportedEncodingException e) {
					string.append(s.charAt(i));
				}
			}
	    
		return string.toString();
	}
}
