// Stand-in for the GCM server's send endpoint, on port 443. Arguments: the API key, then REG_ID=PACKAGE.
package gcm;

import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.*;

import javax.net.ssl.SSLContext;

import org.json.simple.*;

import com.sun.net.httpserver.*;

public class GcmServer
{
	public static final Map<Object, JSONArray> inboxes = new HashMap<>();
	private static long lastMessageId;
	
	public static void main(String[] args) throws Exception
	{
		Map<String, String> packages = new HashMap<>();
		for (int i=1; i<args.length; i++)
		{
			packages.put(args[i].split("=")[0], args[i].split("=")[1]);
		}
		HttpsServer server = HttpsServer.create(new InetSocketAddress(443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/gcm/send", exchange ->
		{
			if (!("key=" + args[0]).equals(exchange.getRequestHeaders().getFirst("Authorization")))
			{
				exchange.sendResponseHeaders(401, -1);
				return;
			}
			JSONObject request = (JSONObject) JSONValue.parse(new InputStreamReader(exchange.getRequestBody(), "UTF-8"));
			List<?> regIds = request.containsKey("to") ? Arrays.asList(request.get("to")) : (JSONArray) request.get("registration_ids");
			JSONArray results = new JSONArray();
			int success = 0;
			for (Object regId : regIds)
			{
				JSONObject result = new JSONObject();
				String packagename = packages.get(regId);
				// A request without restricted_package_name is rejected here with
				// InvalidPackageName, whereas GCM treats that field as optional.
				if (packagename == null || !packagename.equals(request.get("restricted_package_name")))
				{
					result.put("error", packagename == null ? "InvalidRegistration" : "InvalidPackageName");
				}
				else
				{
					result.put("message_id", "0:" + ++lastMessageId);
					success++;
					if (!Boolean.TRUE.equals(request.get("dry_run")))
					{
						inboxes.computeIfAbsent(regId, id -> new JSONArray()).add(request.get("data"));
					}
				}
				results.add(result);
			}
			JSONObject response = new JSONObject();
			response.put("multicast_id", lastMessageId);
			response.put("success", success);
			response.put("failure", regIds.size() - success);
			// Always 0 here; GCM counts ids that have a newer canonical id.
			response.put("canonical_ids", 0);
			response.put("results", results);
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(response.toString().getBytes("UTF-8"));
			exchange.close();
		});
		server.start();
	}
}
