/*
 * Builds a share URL for a content or program item by appending the id to a fixed path chosen by
 * target. Any other target yields an empty string.
 */
package giv.kr.jerusalemradio.util;

public class SchemeUtils {
	public static String getSchemeUrl(String target, String id){
		String path = "";
		switch (target){
			case SchemeViewID.CONTENT:
				path = "http://share-host.example/share/content/c/" + id;
				break;
			case SchemeViewID.PROGRAM:
				path = "http://share-host.example/share/program/p/" + id;
				break;
		}
		
		return path;
	}

	public static class SchemeViewID{
		public static final String CONTENT = "content";
		public static final String PROGRAM = "program";
	}
}
