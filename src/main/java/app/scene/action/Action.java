/*
 * Describes one scripted change to a named target and applies it when executed. parseAttributes
 * fills the fields from an XML element, and parseExtras optionally adds scene, report and extend
 * data that subclasses use. execute then evaluates the condition and runs the shared runnable
 * either at once or later through a Handler. The runnable looks the target up by name in the
 * host's target map only when it runs, so a target missing from that map is skipped without error.
 */
package app.scene.action;

import android.os.Handler;

import org.xmlpull.v1.XmlPullParser;

import app.drawable.digits.Animatable;
import app.scene.engine.expression.ExpressionEvaluator;
import app.scene.engine.expression.ExtendRequest;
import app.scene.engine.host.ActionHost;
import app.scene.engine.host.node.ContainerTarget;

/**
 * Action node is a place where we specify which property of which label should be changed,
 * to what value, when and on what condition.
 */
public class Action {
	public ActionHost context;
	public ExpressionEvaluator condition;
	public String target;
	public String property;
	public String value;
	public int delay;
	public ExpressionEvaluator delayCondition;
	/**
	 * Dispatches on property: visibility, animation and clickable pass the raw value string on.
	 * Any other property is parsed as a float and applied through Animatable; a non-numeric value
	 * or a target that is not Animatable only prints a stack trace.
	 */
	public Runnable runnable = new Runnable() {
		@Override
		public void run() {
			ContainerTarget actionTarget = context.targets.get(getTarget(Action.this));
			if (actionTarget != null) {
				if (getProperty(Action.this).equals("visibility")) {
					actionTarget.setVisibility(getValue(Action.this));
				} else if (getProperty(Action.this).equals("animation")) {
					actionTarget.onAction(getValue(Action.this));
				} else if (getProperty(Action.this).equals("clickable")) {
					actionTarget.setClickable(getValue(Action.this));
				} else {
					try {
						float value = Float.parseFloat(getValue(Action.this));
						((Animatable) actionTarget).setProperty(getProperty(Action.this), value);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	public int sceneType = -1;
	public ExtendRequest extend;
	public String scene;
	public String report;

	public Action(ActionHost context) {
		this.context = context;
	}

	public boolean parseAttributes(XmlPullParser xpp, String BLOCK) {
		try {
			// "target" has the form "<label>.<property>"
			String fieldtarget = xpp.getAttributeValue(null, "target");
			// For "clock.alpha" dotIndex is 5, giving target "clock" and property "alpha". A
			// missing dot or a missing attribute throws, which is caught and makes the method
			// return false.
			int dotIndex = fieldtarget.indexOf('.');
			target = fieldtarget.substring(0, dotIndex);
			property = fieldtarget.substring(dotIndex+1);
			value =	       xpp.getAttributeValue(null, "value");
			condition = new ExpressionEvaluator(context, null,xpp.getAttributeValue(null, "condition"),1f, null, false);
			String delayValue = xpp.getAttributeValue(null, "delay");
			if(delayValue != null) {
				delay = Integer.parseInt(delayValue);
			}
			delayCondition = new ExpressionEvaluator(context, null,xpp.getAttributeValue(null, "delayCondition"),1f, null, false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void execute() {
		condition.evaluate(null, null);
		if(condition.getValue() != 0) {
			delayCondition.evaluate(null, null);
			// Deferral needs the delay condition to be exactly 1 and a nonzero delay in
			// milliseconds. The Handler binds to the calling thread's Looper.
			if (delayCondition.getValue() == 1.0f && delay != 0) {
				new Handler().postDelayed(runnable, delay);
			} else {
				runnable.run();
			}
		}
	}

	/**
	 * scenetype stays -1 when absent. A failure part way through is swallowed, keeping whatever
	 * fields were already set.
	 */
	public void parseExtras(XmlPullParser parser) {
		try {
			String type = parser.getAttributeValue(null, "scenetype");
			if(type != null) {
				sceneType = Integer.parseInt(type);
			}
			String extendValue = parser.getAttributeValue(null, "extend");
			if(extendValue != null) {
				extend = new ExtendRequest(context, extendValue, null);
			}
			report = parser.getAttributeValue(null, "report");
			scene = parser.getAttributeValue(null, "scene");
		} catch (Throwable t) {}
	}

	public static String getTarget(Action action) {
		return action.target;
	}

	public static String getProperty(Action action) {
		return action.property;
	}

	public static String getValue(Action action) {
		return action.value;
	}

}
