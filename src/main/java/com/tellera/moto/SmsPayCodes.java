/*
 * Loads PayCodes.xml from the app assets once into a DOM Document and returns its text values by
 * tag name and position. getInstance creates the single instance on the first call; later calls
 * ignore their Activity and reuse the parsed document. get_PayCodes returns the text of the id-th
 * element with the given tag, so the XML must have one element for each index a caller uses.
 */
package com.tellera.moto;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SmsPayCodes {

	private static SmsPayCodes _singletonSmsPayCodes = null;

	private String _payCodesJson;
	private SmsPayCodes(){}
	Document document;
	private SmsPayCodes(Activity _activity){

			//创建document对象
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		System.out.println("class name: " + dbf.getClass().getName());
		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
		System.out.println("aaclass name: " + db.getClass().getName());

		// The asset stream closes when this block ends; if opening or parsing fails, the error is
		// only printed and document stays null.
		try (InputStream in = _activity.getResources().getAssets().open("PayCodes.xml")) {
		    document = db.parse(in);
			System.out.println("1 ");
		} catch (SAXException e) {
			System.out.println("2 ");
		} catch (IOException e) {
			System.out.println("3 ");
		}
	}

	public static SmsPayCodes getInstance(Activity context){
		if (SmsPayCodes._singletonSmsPayCodes == null){
			SmsPayCodes._singletonSmsPayCodes = new SmsPayCodes(context);
		}
		return SmsPayCodes._singletonSmsPayCodes;
	}
	private String[] getCodeStringsWithKey(String key){
		try{
			 JSONTokener jsonParser = new JSONTokener(this._payCodesJson);
				JSONObject payCodes = (JSONObject) jsonParser.nextValue();
				
				JSONArray codes = payCodes.getJSONArray(key);
				String[] result = new String[codes.length()];
				for(int i=0;i<result.length;i++){
					result[i] = codes.getString(i);
				}
				return result;
		}catch (JSONException e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Example: with two UNICOM elements, id 1 returns the second one's first text; an id past the
	 * end, or an element with no child, makes this chained call throw NullPointerException.
	 */
	public String get_PayCodes(String key,int id){
		NodeList list = document.getElementsByTagName(key);
		System.out.println(key);
		System.out.println(list.getLength());
		System.out.println(list.item(id).getFirstChild().getNodeValue());
		return list.item(id).getFirstChild().getNodeValue();
	}
}
