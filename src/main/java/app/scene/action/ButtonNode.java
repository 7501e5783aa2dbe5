/*
 * Implements a tappable rectangle, parsed from XML, that swaps between a normal and a pressed
 * state view and fires its triggers on touch events. setParent must come before parseElement,
 * because child state views take the parent while they parse and the finished button registers
 * itself with that parent. Bounds start from the x, y, w and h expressions and are recomputed,
 * offset by the parent position, whenever a non-visibility property changes; containsPoint
 * hit-tests against them. Visibility depends on both the hidden flag and the parent's alpha.
 */
package app.scene.action;

import android.graphics.RectF;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.drawable.digits.GroupNode;
import app.scene.engine.expression.ExpressionEvaluator;
import app.scene.engine.expression.ExpressionEvaluator.EventSink;
import app.scene.engine.host.ActionHost;
import app.scene.engine.host.node.ContainerTarget;
import app.scene.engine.host.node.MaskDrawer;
import app.scene.engine.state.StateView;

public class ButtonNode implements MaskDrawer, EventSink, ContainerTarget {
	public ActionHost context;
	public StateView normalState;
	public StateView pressedState;
	public GroupNode parent;
	public ArrayList<Trigger> triggers;
	public String name;
	public RectF bounds;
    public ExpressionEvaluator xProp;
    public ExpressionEvaluator yProp;
    public ExpressionEvaluator widthProp;
    public ExpressionEvaluator heightProp;
    public ExpressionEvaluator visibility;
	public boolean hidden;

	public ButtonNode(ActionHost context) {
		this.context = context;
		bounds = new RectF();
		triggers = new ArrayList<Trigger>();
	}

	/**
	 * Reads child elements until the matching end tag, then shows the normal state and hides the
	 * pressed one. Reaching end of document, or any exception, returns false without registering
	 * with the parent.
	 */
	public boolean parseElement(XmlPullParser parser, String endTag) {
		XmlPullParser xpp = parser;
		try {
			name =      xpp.getAttributeValue(null, "name");
			xProp =		new ExpressionEvaluator(context, null,xpp.getAttributeValue(null, "x"),      0f, this, true);
			yProp =		new ExpressionEvaluator(context, null,xpp.getAttributeValue(null, "y"),      0f, this, true);
			widthProp =	new ExpressionEvaluator(context, null,xpp.getAttributeValue(null, "w"),      0f, this, true);
			heightProp =new ExpressionEvaluator(context, null,xpp.getAttributeValue(null, "h"),      0f, this, true);
			visibility = new ExpressionEvaluator(context,"visibility" ,xpp.getAttributeValue(null, "visibility"),      1f, this, false);
			// With x=10, y=20, w=100 and h=50 this gives (10, 20, 110, 70); no parent offset is
			// applied here.
			bounds.set(xProp.getValue(), yProp.getValue(), xProp.getValue() + widthProp.getValue(), yProp.getValue() + heightProp.getValue());
			for (int eventType = xpp.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
				if (eventType == XmlPullParser.START_TAG) {
					parseChild(xpp);
				}
				else if ((eventType == XmlPullParser.END_TAG) && xpp.getName().equals(endTag)) {
					if(normalState != null)
						normalState.show();
					if(pressedState != null)
						pressedState.setHidden(true);
                    if(parent != null) {
                        parent.addLabel(this);
                    }
					return true;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return false;
	}

	/**
	 * Unknown child tags are ignored. A Trigger that fails to parse is dropped, and a state that
	 * fails to parse leaves its field null.
	 */
	public final void parseChild(XmlPullParser xpp) {
		if("Trigger".equals(xpp.getName())) {
			Trigger trigger = new Trigger(context);
			if(trigger.parse(xpp, "Trigger"))
				triggers.add(trigger);
		}else if(xpp.getName().equals("Normal")) {
			normalState = new StateView(context);
			normalState.setParent(parent);
			if(!normalState.parse(xpp, "Normal"))
				normalState = null;
		}else if(xpp.getName().equals("Pressed")) {
			pressedState = new StateView(context);
			pressedState.setParent(parent);
			if(!pressedState.parse(xpp, "Pressed"))
				pressedState = null;
		}
	}

	@Override
	public void onFling(float vx, float vy) {}

	@Override
	public void onDragStart(float x, float y) {}

	@Override
	public void setProperty(String prop, float value) {
		// A value above zero shows the button, so 0.5 shows it and 0 hides it; every other
		// property only recalculates bounds.
		if(prop != null && prop.equals(getStringOr(visibility, "visibility"))) {
			hidden = !(value > 0);
		} else {
			updateBounds();
		}
	}

	@Override
	public void onAction(String action) {}

  @Override
  public boolean isHidden() {
    if(hidden) {
      return true;
    }
    if (parent != null) {
      // Any parent alpha other than exactly 1, such as 0.5, counts as hidden.
      return parent.computeAlpha() != 1;
    } else {
      return false;
    }
  }

	@Override
	public void fireDoubleClick() {
		for(Trigger trigger : triggers)
			if(trigger.event != null && trigger.event.equals("double"))
				trigger.fire();
	}

	@Override
	public void fireClick() {
		for(Trigger trigger : triggers) {
      if(trigger.event != null) {
        if(trigger.event.equals("click")) {
          trigger.fire();
        }
      }
    }

		// After the click triggers run, the view returns to the normal state.
		if(pressedState != null)
			pressedState.setHidden(true);
		if(normalState != null)
			normalState.show();
	}

	@Override
	public void onPress(float x, float y) {
		for(Trigger trigger : triggers)
			if(trigger.event != null && trigger.event.equals("down"))
				trigger.fire();

		// Down triggers fire first, then the pressed view replaces the normal one until release or
		// click.
		if(pressedState != null)
			pressedState.show();
		if(normalState != null)
			normalState.setHidden(true);
	}

	@Override
	public void onRelease(float x, float y) {
		for(Trigger trigger : triggers)
			if(trigger.event != null && trigger.event.equals("up"))
				trigger.fire();

		if(pressedState != null)
			pressedState.setHidden(true);
		if(normalState != null)
			normalState.show();
	}


	@Override
	public void setVisibility(String visible) {
		// Only true, false and toggle change the flag; any other string leaves it as it is.
		if (visible.equals("true"))
			hidden = false;
		else if (visible.equals("false")) {
			hidden = true;
		} else if (visible.equals("toggle")) {
			hidden = !hidden;
		}
	}

	@Override
	public void setClickable(String s) {
		setVisibility(s);
	}

	@Override
	public boolean containsPoint(float x, float y) {
		return bounds.contains(x, y);
	}

	public void setParent(GroupNode parent) {
		this.parent = parent;
	}

	@Override
	public String getName() {
		return name;
	}

	public void updateBounds() {
		if(xProp != null && yProp != null && widthProp != null && heightProp != null) {
			bounds.set(xProp.getValue(), yProp.getValue(), xProp.getValue() + widthProp.getValue(), yProp.getValue() + heightProp.getValue());
			if(parent != null) {
				// With the parent at (5, 5), bounds of (10, 20, 110, 70) become (15, 25, 115, 75).
				bounds.offset(parent.computeX(), parent.computeY());
			}
		}
    }

    public String getStringOr(ExpressionEvaluator prop, String otherwise) {
		return prop != null ? prop.name : otherwise;
	}
}
