/*
 * Holds the triggers parsed from one XML block and fires those whose event name matches.
 * parseTriggers consumes parser events until the end tag named blockName, returning true there and
 * false at end of document or on an exception.
 */
package app.scene.action;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.scene.engine.host.ActionHost;

public class TriggerList {
	public ArrayList<Trigger> triggers;
	public ActionHost context;

	public TriggerList(ActionHost context) {
		this.context = context;
		triggers = new ArrayList<Trigger>();
	}

	public void fireTriggers(String event) {
		// A trigger with a null event never fires; matching is exact and case-sensitive.
		for(Trigger trigger : triggers)
			if(trigger.event != null && trigger.event.equals(event))
				trigger.fire();
	}

	public boolean parseTriggers(XmlPullParser parser, String blockName) {
		try {
			for(int eventType = parser.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				if(eventType == XmlPullParser.START_TAG && parser.getName().equals("Trigger")) {
					Trigger trigger = new Trigger(context);
					// Triggers that fail to parse are left out.
					if(trigger.parse(parser, "Trigger"))
						triggers.add(trigger);
				}
				else if(eventType == XmlPullParser.END_TAG && parser.getName().equals(blockName))
					return true;
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return false;
	}
}
