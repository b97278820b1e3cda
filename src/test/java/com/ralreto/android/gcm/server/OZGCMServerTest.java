/*
 * Tests single and multiple pushes against the local GcmServer stub, which is started once before
 * any test with key "key" and three registrations, checking both the returned flags and what lands
 * in each inbox.
 */
package com.ralreto.android.gcm.server;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.simple.JSONValue;
import org.junit.BeforeClass;
import org.junit.Test;

import gcm.GcmServer;

public class OZGCMServerTest
{
	@BeforeClass
	public static void startGcm() throws Exception
	{
		GcmServer.main(new String[] {"key", "phone=app", "tablet=app", "watch=other"});
	}
	
	@Test
	public void singlePush()
	{
		assertTrue(OZGCMServer.SinglePush("phone", "app", "key", "open chat", "Grüße", "Hi", 0));
		// The stored data is expected URL-encoded: the space in "open chat" becomes "+" and
		// "Grüße" its UTF-8 percent form.
		assertEquals(JSONValue.parse("{\"type\":\"message\",\"command\":\"open+chat\",\"msg\":\"Gr%C3%BC%C3%9Fe\",\"simpleMsg\":\"Hi\"}"), GcmServer.inboxes.get("phone").get(0));
		// An unregistered id and a wrong API key each yield false.
		assertFalse(OZGCMServer.SinglePush("nobody", "app", "key", "open", "Hi", 0));
		assertFalse(OZGCMServer.SinglePush("phone", "app", "bad", "open", "Hi", 0));
	}
	
	@Test
	public void multiPush()
	{
		assertArrayEquals(new boolean[] {true, false, false}, OZGCMServer.MultiPush(new ArrayList<>(Arrays.asList("tablet", "nobody", "watch")), "app", "key", "open", "Hi", 0));
		assertNotNull(GcmServer.inboxes.get("tablet"));
		// "watch" is registered for package "other", so the push is rejected and no inbox is
		// created.
		assertNull(GcmServer.inboxes.get("watch"));
		// An empty id list yields null, not an empty array.
		assertNull(OZGCMServer.MultiPush(new ArrayList<>(), "app", "key", "open", "Hi", 0));
	}
}
