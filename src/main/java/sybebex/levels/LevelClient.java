package sybebex.levels;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class interacts with the community levels server to add, load and rate
 * levels from the community.
 */
class LevelClient
{
	/**
	 * Base address of the level server; the levelserver.url system property points it elsewhere.
	 */
	private static String server()
	{
		return System.getProperty("levelserver.url",
				"http://levelserver.example/NinjaTactics/php/");
	}

	/**
	 * Method for adding a level to the community level database.
	 * 
	 * @param nvps
	 *            names, values, pairs of parameters to be sent to the server
	 * @return int validation status
	 *         <ul>
	 *         <li>-4: server answered -1</li>
	 *         <li>-1: server answered 0</li>
	 *         <li>0: exception connecting or reading the answer</li>
	 *         <li>1: success (any other answer)</li>
	 *         </ul>
	 */
	public int addLevel(ArrayList nvps)
	{
		// Stays 0 on any connection or parse failure, so 0 from this method always means no usable
		// answer.
		int valid = 0;
		// The pair is appended to the caller's list, so reusing one list across calls sends
		// "version" more than once.
		nvps.add(new BasicNameValuePair("version", "1"));
		HttpClient httpClient;
		HttpEntity entity;
		HttpPost httpPost;
		InputStream is = null;
		try
		{
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(
					server() + "addlevel.php");
			httpPost.setEntity(new UrlEncodedFormEntity(nvps));
			HttpResponse response = httpClient.execute(httpPost);
			entity = response.getEntity();
			is = entity.getContent();
		}
		catch (Exception e1)
		{
			valid = 0;
			return valid;
		}
		try
		{
			// The body is decoded as ISO-8859-1, and every line gets a newline back, which the
			// JSON parser skips as whitespace.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				sb.append(line).append("\n");
			}
			is.close();
			// The body must be a JSON object with an integer "valid"; a missing key or a non-JSON
			// body throws and returns 0.
			JSONObject json = new JSONObject(sb.toString());
			valid = json.getInt("valid");

		}
		catch (Exception e2)
		{
			valid = 0;
			return valid;
		}
		// Server answers are remapped: 0 becomes -1, -1 becomes -4, and any other value, e.g. 5,
		// becomes 1.
		if (valid != 0)
		{
			valid = valid == -1 ? -4 : 1;
		}
		else
		{
			valid = -1;
		}
		return valid;
	}

	/**
	 * Method for loading levels from the community level database.
	 * 
	 * @param indexNum
	 *            index of the levels to request
	 * @param sort
	 *            identifies an order to sort the levels
	 * @return ArrayList of downloaded levels
	 */
	public ArrayList loadLevels(int indexNum, String sort)
	{
		// Never null. A failure adds one entry with index -2 and the name "Error connecting".
		ArrayList levels = new ArrayList();
		ArrayList nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("index", "" + indexNum));
		nvps.add(new BasicNameValuePair("sort", sort));
		nvps.add(new BasicNameValuePair("version", "1"));
		HttpClient httpClient;
		HttpPost httpPost;
		HttpEntity entity;
		InputStream is = null;
		try
		{
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(
					server() + "getlevels.php");
			httpPost.setEntity(new UrlEncodedFormEntity(nvps));
			HttpResponse response = httpClient.execute(httpPost);
			entity = response.getEntity();
			is = entity.getContent();
		}
		catch (Exception e1)
		{
			levels.add(new LevelInfo(-2, 0, "", "Error connecting", false, 0, 0,
					0));
			return levels;
		}
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				sb.append(line).append("\n");
			}
			is.close();
			JSONObject json = new JSONObject(sb.toString());
			JSONArray jLevels = json.getJSONArray("levels");
			// Each entry needs index, id, data, name, rating, wins and downloads; one missing key
			// throws for the whole response.
			for (int i = 0; i < jLevels.length(); i++)
			{
				JSONObject jLevel = jLevels.getJSONObject(i);
				levels.add(new LevelInfo(jLevel.getInt("index"), jLevel
						.getInt("id"), jLevel.getString("data"), jLevel
						.getString("name"), false, jLevel.getInt("rating"),
						jLevel.getInt("wins"), jLevel.getInt("downloads")));
			}
		}
		catch (Exception e2)
		{
			// Entries parsed before the failure stay in the list, with the error entry appended
			// after them.
			levels.add(new LevelInfo(-2, 0, "", "Error connecting", false, 0, 0,
					0));
			return levels;
		}
		return levels;
	}

	/**
	 * Method for rating levels on the community level database.
	 * 
	 * @param id
	 *            identifier of level to rate
	 * @param field
	 *            field of the level to rate
	 * @param up
	 *            true to send an upward rating
	 */
	public void rateLevel(int id, String field, boolean up)
	{
		ArrayList nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("id", "" + id));
		// A null field is sent as the text "null".
		nvps.add(new BasicNameValuePair("field", "" + field));
		// A downward rating sends only id and field.
		if (up)
		{
			nvps.add(new BasicNameValuePair("up", "up"));
		}
		HttpClient httpclient;
		HttpPost httppost;
		try
		{
			httpclient = new DefaultHttpClient();
			httppost = new HttpPost(
					server() + "ratelevel.php");
			httppost.setEntity(new UrlEncodedFormEntity(nvps));
			// The response is not read, and on failure nothing tells the caller.
			httpclient.execute(httppost);
		}
		catch (Exception e)
		{
			return;
		}
	}
}
