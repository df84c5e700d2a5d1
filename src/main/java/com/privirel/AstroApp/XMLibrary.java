/*
 * Downloads XML documents from URLs and parses them with SAX into time zone, station, news,
 * message and forecast objects. Every public parse method takes the same steps: get a reader from
 * initializeReader, attach a fresh handler, open the connection with timeouts, parse the stream,
 * and keep the handler's result only if its loaded flag is set. The shared static
 * Settings.readdata is cleared before each download and set again only after a parse completes, so
 * a failed download leaves it false. Every exception is caught and the method returns null.
 */
package com.privirel.AstroApp;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XMLibrary
{
	
	 /**
	  * Each parse call builds its own factory and reader, so no parser state carries over between
	  * downloads.
	  */
	 private static XMLReader initializeReader() throws ParserConfigurationException, SAXException
	    {
	        SAXParserFactory factory = SAXParserFactory.newInstance();
	        factory.setNamespaceAware(true); // as Android's parser, so handlers get localName
	        SAXParser parser = factory.newSAXParser();
	        XMLReader xmlreader = parser.getXMLReader();

	        // do not resolve external entities from downloaded documents
	        try
	        {
	            // Switching these off stops the parser from fetching entity content that a
	            // downloaded document references. A reader that rejects a feature name throws
	            // SAXException, which is swallowed so parsing goes ahead with its defaults. If the
	            // first call throws, the second is never attempted.
	            xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	            xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        }
	        catch (SAXException e)
	        {
	            // parser does not support these features
	        }

	        return xmlreader;
	    }
	 
	 /**
	  * Returns one GoogleTimeZone rather than a list. The result is null when the URL is
	  * malformed, when connecting or parsing throws, or when the handler never set loaded.
	  */
	 public static GoogleTimeZone parseGoogleTimeZone(String addr)
	    {
	        GoogleTimeZone timeZone = null;

	        try
	        {
	            XMLReader xmlread = initializeReader();
	                
	            GoogleTimeZoneHandler googleTimeZoneHandler = new GoogleTimeZoneHandler();

	             URL url = new URL(addr);

	            xmlread.setContentHandler(googleTimeZoneHandler);
	            
	    		// Cleared before connecting. If connecting or parsing throws, the assignment after
	    		// parse is skipped, so the flag stays false until a later call succeeds.
	    		Settings.readdata = false;
	    		
	    		URLConnection con = url.openConnection();
	    		
	    		// Connecting may take up to 10000 ms and each read may wait up to 5000 ms. A
	    		// timeout throws an IOException subclass, which the catch below turns into a null
	    		// result.
	    		con.setConnectTimeout(10000);
	    		con.setReadTimeout(5000);
	    		
	            // The connection is made by getInputStream. The SAX parser then reads to the end
	            // of the document and calls the handler's callbacks as each element arrives.
	            xmlread.parse(new InputSource(con.getInputStream()));
	            	    		
	    		Settings.readdata = true;

	            // A parse can complete without the handler setting loaded; readdata is then
	            // already true, yet the method still returns null.
	            if (googleTimeZoneHandler.loaded)
	                timeZone = googleTimeZoneHandler.getList();

	        }
	        catch (Exception e)
	        {
	         e.printStackTrace();
	        }

	        return timeZone;
	    }
	 
	 /**
	  * Same steps as parseGoogleTimeZone with StarStationHandler. Returns its list, or null on any
	  * failure or when nothing was loaded.
	  */
	 public static ArrayList<StarStation> parseStarStation(String addr)
	    {
		 	ArrayList<StarStation> list = null;

	        try
	        {
	            XMLReader xmlread = initializeReader();
	                
	            StarStationHandler starStationHandler = new StarStationHandler();

	             URL url = new URL(addr);

	            xmlread.setContentHandler(starStationHandler);
	            
	    		Settings.readdata = false;
	    		
	    		URLConnection con = url.openConnection();
	    		
	    		con.setConnectTimeout(10000);
	    		con.setReadTimeout(5000);
	    		
	            xmlread.parse(new InputSource(con.getInputStream()));
	            	    		
	    		Settings.readdata = true;

	            if (starStationHandler.loaded)
	                list = starStationHandler.getList();

	        }
	        catch (Exception e)
	        {
		         e.printStackTrace();
	        }

	        return list;
	    }
	 
	 /**
	  * Same steps with MobileAppActHandler; returns null on failure or when the handler is not
	  * loaded.
	  */
	 public static ArrayList<MobileAppAct> parseMobileAppAct(String addr)
	    {
		 	ArrayList<MobileAppAct> list = null;

	        try
	        {
	            XMLReader xmlread = initializeReader();
	                
	            MobileAppActHandler mobileAppActHandler = new MobileAppActHandler();

	             URL url = new URL(addr);

	            xmlread.setContentHandler(mobileAppActHandler); 
	            
	    		Settings.readdata = false;
	    		
	    		URLConnection con = url.openConnection();
	    		
	    		con.setConnectTimeout(10000);
	    		con.setReadTimeout(5000);
	    		
	            xmlread.parse(new InputSource(con.getInputStream()));
	            	    		
	    		Settings.readdata = true;

	            if (mobileAppActHandler.loaded)
	                list = mobileAppActHandler.getList();

	        }
	        catch (Exception e)
	        {
		         e.printStackTrace();
	        }

	        return list;
	    }
	 
	 /**
	  * Same steps with MobileAppNewsHandler, except that the catch block is empty, so a failure
	  * returns null without printing a stack trace.
	  */
	 public static ArrayList<MobileAppNews> parseMobileAppNews(String addr)
	    {
		 	ArrayList<MobileAppNews> list = null;

	        try
	        {
	            XMLReader xmlread = initializeReader();
	                
	            MobileAppNewsHandler mobileAppNewsHandler = new MobileAppNewsHandler();

	             URL url = new URL(addr);

	            xmlread.setContentHandler(mobileAppNewsHandler);
	            
	    		Settings.readdata = false;

	    		
	    		URLConnection con = url.openConnection();
	    		
	    		con.setConnectTimeout(10000);
	    		con.setReadTimeout(5000);
	    		
	            xmlread.parse(new InputSource(con.getInputStream()));
	            	    		
	    		Settings.readdata = true;
	    		
	            if (mobileAppNewsHandler.loaded)
	                list = mobileAppNewsHandler.getList();

	        }
	        catch (Exception e)
	        {
	        }

	        return list;
	    }
	 

	 /**
	  * Same steps with SevenTimerTwoHandler; returns null on failure or when nothing was loaded.
	  */
	 public static ArrayList<SevenTimerTwo> parseSevenTimerTwo(String addr)
	    {
		 	ArrayList<SevenTimerTwo> list = null;

	        try
	        {
	            XMLReader xmlread = initializeReader();
	                
	            SevenTimerTwoHandler sevenTimerTwoHandler = new SevenTimerTwoHandler();

	             URL url = new URL(addr);

	            xmlread.setContentHandler(sevenTimerTwoHandler);
	            
	    		Settings.readdata = false;
	    		
	    		URLConnection con = url.openConnection();
	    		
	    		con.setConnectTimeout(10000);
	    		con.setReadTimeout(5000);
	    		
	            xmlread.parse(new InputSource(con.getInputStream()));
	            	    		
	    		Settings.readdata = true;

	            if (sevenTimerTwoHandler.loaded)
	                list = sevenTimerTwoHandler.getList();

	        }
	        catch (Exception e)
	        {
		         e.printStackTrace();
	        }

	        return list;
	    }
	 
	    /**
	     * Same steps with SevenTimerCivilHandler; returns null on failure or when nothing was
	     * loaded.
	     */
	    public static ArrayList<SevenTimerCivil> parseSevenTimerCivil(String addr)
	    {
		    ArrayList<SevenTimerCivil> list = null;

	        try
	        {
	            XMLReader xmlread = initializeReader();
	                
	            SevenTimerCivilHandler sevenTimerCivilHandler = new SevenTimerCivilHandler();

	             URL url = new URL(addr);

	            xmlread.setContentHandler(sevenTimerCivilHandler);
	            
	    		Settings.readdata = false;
	    		
	    		URLConnection con = url.openConnection();
	    		
	    		con.setConnectTimeout(10000);
	    		con.setReadTimeout(5000);
	    		
	            xmlread.parse(new InputSource(con.getInputStream()));
	            	    		
	    		Settings.readdata = true;

	            if (sevenTimerCivilHandler.loaded)
	                list = sevenTimerCivilHandler.getList();

	        }
	        catch (Exception e)
	        {
		       e.printStackTrace();
	        }

	        return list;
	    }
	    
		 /**
		  * Same steps with SevenTimerAstroHandler; returns null on failure or when nothing was
		  * loaded.
		  */
		 public static ArrayList<SevenTimerAstro> parseSevenTimerAstro(String addr)
		    {
			 	ArrayList<SevenTimerAstro> list = null;

		        try
		        {
		            XMLReader xmlread = initializeReader();
		                
		            SevenTimerAstroHandler sevenTimerAstroHandler = new SevenTimerAstroHandler();

		             URL url = new URL(addr);

		            xmlread.setContentHandler(sevenTimerAstroHandler);
		            
		    		Settings.readdata = false;
		    		
		    		URLConnection con = url.openConnection();
		    		
		    		con.setConnectTimeout(10000);
		    		con.setReadTimeout(5000);
		    		
		            xmlread.parse(new InputSource(con.getInputStream()));
		            	    		
		    		Settings.readdata = true;

		            if (sevenTimerAstroHandler.loaded)
		                list = sevenTimerAstroHandler.getList();

		        }
		        catch (Exception e)
		        {
			       e.printStackTrace();
		        }

		        return list;
		    }
		 
		 /**
		  * Same steps with ShowMessageHandler; returns null on failure or when nothing was loaded.
		  */
		 public static ArrayList<ShowMessage> parseShowMessage(String addr)
		    {
		 	ArrayList<ShowMessage> list = null;

	        try
	        {
	            XMLReader xmlread = initializeReader();
	                
	            ShowMessageHandler showMessageHandler = new ShowMessageHandler();

	             URL url = new URL(addr);

	            xmlread.setContentHandler(showMessageHandler);
	            
	    		Settings.readdata = false;
	    		
	    		URLConnection con = url.openConnection();
	    		
	    		con.setConnectTimeout(10000);
	    		con.setReadTimeout(5000);
	    		
	            xmlread.parse(new InputSource(con.getInputStream()));
	            	    		
	    		Settings.readdata = true;
	    		
	            if (showMessageHandler.loaded)
	                list = showMessageHandler.getList();

	        }
	        catch (Exception e)
	        {
		        e.printStackTrace();
	        }

	        return list;
	    }
	 

}
