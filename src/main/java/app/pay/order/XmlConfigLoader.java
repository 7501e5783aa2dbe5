/*
 * Reads an XML config text, first from the app's private file storage and otherwise from its
 * assets, and parses it with an XmlPullParser into two stores: a map from simple element names to
 * trimmed text, and a list of Entry records built from the children of a repeated record element.
 * parseXml fills both stores and keeps the text in rawXml. The find and count methods only scan
 * entries, so they see records only after parseXml has run. Neither store is cleared, so repeated
 * parses add to what is already there.
 */
package app.pay.order;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.xmlpull.v1.XmlPullParser;

public class XmlConfigLoader {
    /**
     * Filled by parseXml and keyed by element name; a later element with the same name overwrites
     * the earlier value.
     */
    public HashMap<String,String> values = new HashMap();
    /**
     * Records appended in document order, one per record element that had at least one text child.
     */
    public List<Entry> entries;
    public String rawXml = null;
 

    public XmlConfigLoader() {
        this.entries = new ArrayList<Entry>();
    }

    /**
     * Any IOException from private storage, such as a missing file, is swallowed so that the asset
     * of the same name is tried next; null means neither source opened.
     */
    public final String readFileOrAsset(Context context, String cfg) {
       
        try {
        	FileInputStream in =context.openFileInput(cfg);
        	 int size = in.available();
        	 byte[] buffer = new byte[size];
        	 in.read(buffer);
        	 in.close();
        	 // Bytes are decoded with the platform default charset.
        	 return new String(buffer);

        } catch (IOException e) {}
        try {
        	InputStream in =context.getAssets().open(cfg);
           
                int size = in.available();
                byte[] buffer = new byte[size];
                in.read(buffer);
                in.close();
                return new String(buffer);

               
        } catch (IOException e){
        	e.printStackTrace();
        }
         
        return null;
    }

    public void parseXml(Context context, String cfg) {
      
        try {
          

            XmlPullParser parser = Xml.newPullParser();
            String xmlFile = readFileOrAsset(context, cfg);
            // A missing config returns early, leaving rawXml, values and entries as they were.
            if (xmlFile == null)
                return;
            rawXml = xmlFile;
            parser.setInput(new StringReader(xmlFile));
            int type = parser.getEventType();
            String key;
            String value;
            while (type != XmlPullParser.END_DOCUMENT) 
             {
                switch (type) 
                {
                    case XmlPullParser.START_TAG:
                    	key = parser.getName();
                        // The parser moves past the start tag before the checks, so every branch
                        // below sees the following event; the continue statements then skip the
                        // advance at the loop's end.
                        type = parser.next();
                    	// For this tag nothing is stored, and parsing resumes with the event after
                    	// it, so its children are handled like any other element.
                    	if(StringDecryptor.decrypt2(new byte[]{}, 150).equals(key)) {
                    		continue;
                    	}
                    	// A record element: the inner loop gathers child elements until the
                    	// record's matching end tag.
                    	if(StringDecoder.decode(new byte[]{}, 206).equals(key)) {
                    		Entry footEntry = null;
                    		// read the entry's child elements up to its closing tag
                    		while (type != XmlPullParser.END_DOCUMENT) {
                    			if (type == XmlPullParser.START_TAG) {
                    				key = parser.getName();
                    				// A child whose next event is not text, such as an empty
                    				// element, sets no field.
                    				if (parser.next() == XmlPullParser.TEXT) {
                    					value = parser.getText();
                    					if (value != null) {
                    						value = value.trim();
                    						// The Entry is created on the first text child, so a
                    						// record with no text children is never added.
                    						if (footEntry == null) footEntry = new Entry();
                    						if(StringDecryptor.decrypt2(new byte[]{}, 173).equals(key)) {
                    							footEntry.setName(value);
                    						}
                    						else if(StringDecryptor.decrypt2(new byte[]{}, 192).equals(key)) {
                    							// A non-numeric value throws here, which ends the
                    							// whole parse in the outer catch and keeps only what
                    							// was stored before it.
                    							footEntry.setPriority(Integer.parseInt(value));
                    						}
                    						else if(StringDecoder.decode(new byte[]{}, 161).equals(key)) {
                    							footEntry.setTitle(value);
                    						}
                    						else if(StringDecryptor.decrypt2(new byte[]{}, 233).equals(key)) {
                    							footEntry.setDescription(value);
                    						}
                    						else if(StringDecoder.decode(new byte[]{}, 168).equals(key)) {
                    							footEntry.setWeight(Float.parseFloat(value));
                    						}
                    					}
                    				}
                    			} else if (type == XmlPullParser.END_TAG
                    					&& StringDecoder.decode(new byte[]{}, 206).equals(parser.getName())) {
                    				if(footEntry != null) {
                    					entries.add(footEntry);
                    				}
                    				// This break leaves only the inner loop; the outer loop then
                    				// sees this end tag, falls to default and advances.
                    				break;
                    			}
                    			type = parser.next();
                    		}
                    		continue;
                    	}
                    	// An ordinary element stores its trimmed text, so <a> x </a> maps "a" to
                    	// "x"; if a child tag follows instead, nothing is stored.
                    	if(type == XmlPullParser.TEXT) {                    		
                    		value = parser.getText();
                    		if(value != null ) {
                        		values.put(key,value.trim());
                    		}
                    	}
                    	continue;
                    default:
                    	break;
                }
                type = parser.next();
            }
        } catch (Exception exception) {
            String error = exception.toString();
            Log.e(StringDecryptor.decrypt2(new byte[]{}, 28), error);
        }
    }

   
  
    public String getRawXml() {
        return rawXml;
    }

    /**
     * Defaults: empty title and description, null name, priority 0 and weight 0.
     */
    public static class Entry {
    	public String title="";
    	public String description="";
        public String name;
        public int priority;
        public float weight = 0;

        public void setWeight(float wrate) {
        	weight = wrate;
        }
        
        
         public void setTitle(String title) {
        	this.title = title;
        }

        public String getTitle() {
            return this.title;
        }
         public void setName(String name) {
         	this.name = name;
         }

         public String getName() {
             return this.name;
         }
        public void setDescription(String description) {
        	this.description = description;
        }

        public String getDescription() {
            return this.description;
        }
        public int getPriority() {
    	    return this.priority;
    	}

    	public void setPriority(int value) {
    	    this.priority=value;
    	}

    	/**
    	 * Joins decoded literal pieces with the fields in the order name, priority, title,
    	 * description, weight.
    	 */
    	public String describe() {
            return StringDecoder.decode(new byte[]{}, 201) + name + StringDecryptor.decrypt2(new byte[]{}, 23) + priority +
                    StringDecoder.decode(new byte[]{}, 189) + title + StringDecryptor.decrypt2(new byte[]{}, 11) +  description + 
                StringDecryptor.decrypt2(new byte[]{}, 217) + weight + StringDecoder.decode(new byte[]{}, 54);
    	}
    }

    /**
     * Returns the first entry that matches both name and priority, or null; a null name throws on
     * the equals call.
     */
    public Entry findByNameAndPriority(String name ,int priority) {
        for (Entry entry : entries) {
            if (entry != null) {
                if (name.equals(entry.getName()) && entry.getPriority() == priority) {
                    return entry;
                }
            }
        }
        return null;
    }
    /**
     * Returns null rather than an empty list when nothing matches; matches keep the order of
     * entries.
     */
    public List<Entry> findAllByName(String name) {
        List<Entry> list = null;
        for (Entry entry : entries) {
            if (entry != null) {
                if (name.equals(entry.getName())) {
                	if(list == null)list = new ArrayList<Entry>();
                	list.add(entry);
                }
            }
        }
        return list;
    }
    /**
     * Counts parsed records only, not the values map.
     */
    public int getItemCount() {
        return this.entries.size();
    }

    /**
     * Returns the first match in document order, so later records with the same name are never
     * returned.
     */
    public Entry findByName(String name) {
        for (Entry entry : entries) {
            if (entry != null) {
                if (name.equals(entry.getName())) {
                    return entry;
                }
            }
        }
        return null;
    }
}
