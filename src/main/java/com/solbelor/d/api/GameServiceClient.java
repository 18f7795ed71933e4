/*
 * Calls the game-box server's JSON methods over HTTP: each public method builds a JSON body, sends
 * it through channel under a fixed method name, and maps the JSON reply into model objects. The
 * static INSTANCE uses GameBoxServerConfig, so by default calls go to that config's base URL with
 * the method name appended. Every URISyntaxException, IOException and JSONException from building,
 * sending or parsing is wrapped in ApiException, so callers handle one checked type.
 */
package com.solbelor.d.api;

import com.solbelor.net.RemoteRequest;
import com.solbelor.d.api.model.AdsInfo;
import com.solbelor.net.api.model.GameInfo;
import com.solbelor.d.api.model.ScoreEntry;
import com.solbelor.d.exception.ApiException;
import com.solbelor.d.http.HttpRpcChannel;
import com.solbelor.net.security.TokenUtils;
import com.solbelor.d.server.GameBoxServerConfig;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServiceClient
{
	/**
	 * Shared client; the protected constructor lets subclasses or package code supply another
	 * config.
	 */
	public static GameServiceClient	INSTANCE	= new GameServiceClient(new GameBoxServerConfig());

	protected GameBoxServerConfig	config;

	protected RemoteRequest	channel;

	/**
	 * Builds the channel once; every later call shares it.
	 */
	protected GameServiceClient(GameBoxServerConfig config)
	{
		this.config = config;
		
		try
		{
			channel = new HttpRpcChannel(this.config);
		}
		catch (URISyntaxException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Registers a user for a game package and discards the reply; timestamp and token must come
	 * from the same plainText, since the token is built from that text.
	 */
	public void createGameUser(String userName, String packageName) throws ApiException
	{
		try
		{
			JSONObject request = new JSONObject();
			
			String plainText = new Date().toString();
			String token     = TokenUtils.createToken("", plainText);

			request.put("username", userName);
			request.put("labelName", packageName);
			request.put("timestamp", plainText);
			request.put("token", token);
			
			channel.request("creategameuser", request.toString());

		}
		catch (URISyntaxException e)
		{
			throw new ApiException(e);
		}
		catch (IOException e)
		{
			throw new ApiException(e);
		}
		catch (JSONException e)
		{
			throw new ApiException(e);
		}
	}

	public void submitScore(String userName, String packageName, int score, String locale, String imei) throws ApiException
	{
		try
		{
			JSONObject request = new JSONObject();
			
			// Unlike createGameUser, the timestamp here is epoch milliseconds as decimal text
			// rather than Date.toString() output.
			String plainText = System.currentTimeMillis() + "";
			String token     = TokenUtils.createToken("", plainText);

			request.put("imei", imei);
			request.put("timestamp", plainText);
			request.put("token", token);
			
			request.put("userName", userName);
			request.put("packageName", packageName);
			request.put("score", score);
			// The clock is read again, so dateTime may differ from timestamp by a few
			// milliseconds, and it is sent as a JSON number rather than text.
			request.put("dateTime", System.currentTimeMillis());
			request.put("locale", locale);
			
			channel.request("submitgamescore", request.toString());
		}
		catch (URISyntaxException e)
		{
			throw new ApiException(e);
		}
		catch (IOException e)
		{
			throw new ApiException(e);
		}
		catch (JSONException e)
		{
			throw new ApiException(e);
		}
	}
	
	/**
	 * Sends an empty body and expects an object whose results array holds one object per game; a
	 * missing or mistyped key in any element fails the whole call rather than skipping that game.
	 */
	public List<GameInfo> getGameList() throws ApiException
	{
		List<GameInfo> list = new LinkedList<GameInfo>();
		
		try
		{
			String jsonString   = channel.request("getgamelist", "");
			JSONObject json     = new JSONObject(jsonString);
			JSONArray jsonArray = json.getJSONArray("results");
			
			for(int i = 0; i < jsonArray.length(); i++ )
			{
				json = jsonArray.getJSONObject(i);

				GameInfo gameInfo = new GameInfo();
				gameInfo.label         = json.getString("labelName");
				gameInfo.packageName   = json.getString("packageName");
				gameInfo.iconLink      = json.getString("iconLink");
				gameInfo.downloadUri   = json.getString("downloadURI");
				gameInfo.description   = json.getString("desc");
				gameInfo.hot           = json.getBoolean("isHot");
				gameInfo.own           = json.getBoolean("isOwn");
				gameInfo.downloadCount = json.getInt("downloadCnt");
				gameInfo.clickCount    = json.getInt("clickCnt");
				
				list.add(gameInfo);
			}
		}

		catch (URISyntaxException e)
		{
			throw new ApiException(e);
		}
		catch (IOException e)
		{
			throw new ApiException(e);
		}
		catch (JSONException e)
		{
			throw new ApiException(e);
		}
		
		
		return list;
	}
	
	/**
	 * Returns the reply's rank field for the given package and score; any other reply fields are
	 * ignored.
	 */
	public int getRank(String packageName, int score) throws ApiException
	{
		try
		{
			JSONObject request = new JSONObject();
			
			request.put("packageName", packageName);
			request.put("score", score);
			
			String jsonString   = channel.request("getrank", request.toString());
			JSONObject json     = new JSONObject(jsonString);
			
			int rank = json.getInt("rank");
			
			return rank;
		}
		catch (URISyntaxException e)
		{
			throw new ApiException(e);
		}
		catch (IOException e)
		{
			throw new ApiException(e);
		}
		catch (JSONException e)
		{
			throw new ApiException(e);
		}

	}
	
	public List<ScoreEntry> getTopScores(String packageName, int length, int offset) throws ApiException
	{
		List<ScoreEntry> list = new LinkedList<ScoreEntry>();
		
		try
		{
			JSONObject request = new JSONObject();
			
			// The package goes under gameName here, whereas getRank sends it as packageName.
			request.put("gameName", packageName);
			// length and offset are forwarded as given, with no range check on this side.
			request.put("length", length);
			request.put("offset", offset);
			
			String jsonString   = channel.request("getgametopscores", request.toString());
			JSONObject json     = new JSONObject(jsonString);
			JSONArray jsonArray = json.getJSONArray("results");
			
			for(int i = 0; i < jsonArray.length(); i++ )
			{
				json = jsonArray.getJSONObject(i);

				ScoreEntry scoreEntry = new ScoreEntry();
				scoreEntry.userName    = json.getString("userName");
				scoreEntry.packageName = json.getString("packageName");
				scoreEntry.score       = json.getInt("score");
				scoreEntry.dateTime    = json.getLong("dateTime");
				scoreEntry.locale      = json.getString("locale");
				
				list.add(scoreEntry);
			}
		}

		catch (URISyntaxException e)
		{
			throw new ApiException(e);
		}
		catch (IOException e)
		{
			throw new ApiException(e);
		}
		catch (JSONException e)
		{
			throw new ApiException(e);
		}
		
		
		return list;
	}

	public AdsInfo loadAds(boolean isPortrait, String country, String buildType, int os, String pname) throws ApiException
	{
		AdsInfo adsInfo = new AdsInfo();

		try
		{
			JSONObject request = new JSONObject();

			request.put("isPortrait", isPortrait);
			request.put("country", country);
			request.put("buildType", buildType);
			request.put("os", os);
			request.put("pname", pname);

			String jsonString = channel.request("loadads", request.toString());
			JSONObject json = new JSONObject(jsonString);

			adsInfo.version = json.getInt("version");

			// With version 0 nothing else is read, so the result has numberOfImages and fps 0 and
			// null links and imageLinks; callers must check version before using the other fields.
			if (adsInfo.version != 0)
			{
				adsInfo.numberOfImages = json.getInt("numberofimages");
				adsInfo.fps = json.getInt("fps");
				adsInfo.marketLink = json.getString("marketlink");
				adsInfo.imageLinks = new LinkedList<String>();

				JSONArray jsonArr = json.getJSONArray("imagelinks");

				adsInfo.realMarketLink = json.getString("realMLink");
				adsInfo.httpLink = json.getString("httpLink");
				adsInfo.paymentPackage = json.getString("paymentPackage");
				
				// Each array element is an object with one imagelink string, e.g.
				// [{"imagelink":"a.png"}] adds a.png; numberOfImages is stored as sent and not
				// compared with this count.
				for (int i = 0; i < jsonArr.length(); i++)
				{
					json = jsonArr.getJSONObject(i);

					adsInfo.imageLinks.add(json.getString("imagelink"));
				}
			}
		}

		catch (URISyntaxException e)
		{
			throw new ApiException(e);
		}
		catch (IOException e)
		{
			throw new ApiException(e);
		}
		catch (JSONException e)
		{
			throw new ApiException(e);
		}

		return adsInfo;
	}

}
