/*
 * Fetches a URL with an HTTP POST and parses the response body as a JSON object, returning null
 * when any stage fails. It runs in three stages, each in its own try: send the request and get the
 * body stream, read the stream into a string, then parse the string. Failures are logged through
 * urlSinParametros and then passed on as an empty result string or a null object, not as
 * exceptions. The class extends JSONObject, but the other classes use only its static
 * getJSONfromURL.
 */
package lanlafen.mrnox.json;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONManager extends JSONObject
{
	public JSONManager()
	{
		
	}
	
	/**
	 * Connections use HTTP/1.1, a 20-second connect timeout and a 30-second wait for data. The
	 * JSON content-type header is set, but the request has no body, so every parameter travels in
	 * the URL's query string.
	 */
	public static JSONObject getJSONfromURL(String url)
	{
		InputStream is = null;
		String result = "";
		JSONObject jArray = null;
		HttpURLConnection urlConnection = null;
		HttpClient httpclient = null;
		int TIMEOUT_MILLISEC = 20000;
		int TIMEOUT_MILLISEC_SOCKET = 30000;
		
		// Download JSON data from URL
		try 
        {
			// Set the timeout in milliseconds until a connection is established.
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.

			HttpParams httpParameters = new BasicHttpParams();
			httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MILLISEC_SOCKET);
			
			httpclient = new DefaultHttpClient(httpParameters);
	        HttpPost httppost = new HttpPost(url);
	        httppost.setHeader("Content-type", "application/json");
	          
	        // The HTTP status is not checked, so the body of an error response is read and parsed
	        // like any other.
	        HttpResponse response = httpclient.execute(httppost);
	        HttpEntity entity = response.getEntity();
	        is = entity.getContent();
         }
		 catch(MalformedURLException e)
		 {
			 e.getMessage();
			 System.out.println("ERROR JSONManager MalformedURLException: " + e.getMessage() + " url: " + urlSinParametros(url));
		 }
		 catch(SocketTimeoutException e)
		 {
			 e.getMessage();
			 System.out.println("ERROR JSONManager SocketTimeoutException: " + e.getMessage() + " url: " + urlSinParametros(url));
		 }
		 catch(IOException e)
		 {
			 e.getMessage();
			 System.out.println("ERROR JSONManager IOException: " + e.getMessage() + " url: " + urlSinParametros(url));
		 }
		 finally 
		 {
	    	 if (urlConnection != null)
	             urlConnection.disconnect();
		 }
		
		// Convert response to string
		try
		{
			// If the request stage failed, is is null and building the reader throws, which the
			// catch below logs, leaving result as "". ISO-8859-1 maps every byte to one character,
			// so no input makes decoding fail.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
		    StringBuilder sb = new StringBuilder();
		    String line = null;
		    while ((line = reader.readLine()) != null)
		    {
		    	sb.append(line + "\n");
		    }
		    is.close();
		    result=sb.toString();
		}
		catch(Exception e)
		{
			System.out.println("ERROR JSONManager Exception: " + e.getMessage() + " url: " + urlSinParametros(url));
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch(IOException e)
				{
				}
			}
			// The client is shut down only after the body has been read, because closing its
			// connections first would end the stream.
			if (httpclient != null)
				httpclient.getConnectionManager().shutdown();
		}
			
		// try parse the string to a JSON object
		try
		{
			// An empty result throws JSONException, so a failed download returns null. A body
			// whose top level is a JSON array also fails here.
			jArray = new JSONObject(result);
		} 
		catch(JSONException e)
		{
			System.out.println("ERROR JSONManager JSONException: " + e.getMessage() + " url: " + urlSinParametros(url));
		}

		return jArray;
   }
	
	// Quita los parámetros de la URL para no escribir credenciales en el log
	private static String urlSinParametros(String url)
	{
		if (url == null)
			return null;
		int posicion = url.indexOf('?');
		return posicion >= 0 ? url.substring(0, posicion) : url;
	}
}
