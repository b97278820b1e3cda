/*
 * Pushes an "open"/"Hello" message to the first registration id, then to all, printing results;
 * arguments: API key, package, registration ids.
 */
import java.util.ArrayList;
import java.util.Arrays;

import com.ralreto.android.gcm.server.OZGCMServer;

public class Push
{
	public static void main(String[] args)
	{
		ArrayList<String> regIds = new ArrayList<>(Arrays.asList(args).subList(2, args.length));
		System.out.println(OZGCMServer.SinglePush(regIds.get(0), args[1], args[0], "open", "Hello", 0));
		System.out.println(Arrays.toString(OZGCMServer.MultiPush(regIds, args[1], args[0], "open", "Hello", 0)));
	}
}
