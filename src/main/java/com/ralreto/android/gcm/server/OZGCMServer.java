/*
 * Sends Google Cloud Messaging pushes to one device or to a list of devices through the gcm-server
 * Sender. Each call builds a message with fixed delivery options and URL-encoded data fields, then
 * sends it with the given retry count. Success for a device means its Result carries no error code
 * name. The shorter overloads pass a null simpleMsg, which leaves that field out of the message.
 */
package com.ralreto.android.gcm.server;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import com.google.android.gcm.server.Message;
import com.google.android.gcm.server.Result;
import com.google.android.gcm.server.Sender;

public class OZGCMServer 
{
	public static boolean SinglePush(String regId, String packagename, String authKey, String command, String msg, int retryCount)
	{
		return SinglePush( regId, packagename, authKey, command, msg, null, retryCount);
	}
	public static boolean SinglePush(String regId, String packagename, String authKey, String command, String msg, String simpleMsg, int retryCount)
	{
		boolean ret = true;
		
		try
		{
			Sender sender = new Sender(authKey);
			// Expires after 120 seconds, waits while the device is idle and goes only to the named
			// package.
			final Message.Builder builder = new Message.Builder()
					.delayWhileIdle(true)
					.restrictedPackageName(packagename)
					.timeToLive(120)
					.addData("type", "message")
					.addData("command", URLEncoder.encode(command, "UTF-8"))
					.addData("msg", URLEncoder.encode(msg, "UTF-8"));
			
			if (simpleMsg != null)
			{
				builder.addData("simpleMsg", URLEncoder.encode(simpleMsg, "UTF-8"));
			}
			
			final Message message = builder.build();
			
			final Result gcmResult = sender.send( message, regId, retryCount);
			
			// A result with an error code name means GCM refused delivery, so false is returned
			// even though nothing threw.
			if (gcmResult.getErrorCodeName() != null)
			{
				ret = false;
			}
			
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			// Encoding, network or library failures all become false instead of reaching the
			// caller.
			ret = false;
		}
		
		return ret; 
	}
	
	public static boolean[] MultiPush(final ArrayList<String>regIds, String packagename, String authKey, String command, String msg, int retryCount)
	{
		return MultiPush( regIds, packagename, authKey, command, msg, null, retryCount);
	}
	
	public static boolean[] MultiPush(final ArrayList<String>regIds, String packagename, String authKey, String command, String msg, String simpleMsg, int retryCount)
	{
		// Stays null if anything throws before results are read, so callers must check for null,
		// not only for false entries.
		boolean[] isSends = null;
		
		try
		{
			Sender sender = new Sender(authKey);
			final Message.Builder builder = new Message.Builder()
					.delayWhileIdle(true)
					.restrictedPackageName(packagename)
					.timeToLive(120)
					.addData("type", "message")
					.addData("command", URLEncoder.encode(command, "UTF-8"))
					.addData("msg", URLEncoder.encode(msg, "UTF-8"));
					
			
			if (simpleMsg != null)
			{
				builder.addData("simpleMsg", URLEncoder.encode(simpleMsg, "UTF-8"));
			}
			
			final Message message = builder.build();
			final List<Result> gcmResults = sender
					.send( message, regIds, retryCount)
					.getResults();
			
			// One result per registration id, in the order of regIds.
			int s = gcmResults.size();
			isSends = new boolean[s];
			
			for (int i=0; i<s; i++)
			{
				isSends[i] = (gcmResults.get(i).getErrorCodeName() == null);
				if (!isSends[i])
				{
					System.out.println("[ERROR] :" + gcmResults.get(i).getErrorCodeName());
				}
			}
			
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		
		return isSends; 
	}
}
