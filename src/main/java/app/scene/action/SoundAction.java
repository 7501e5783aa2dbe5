/*
 * Controls a named sound through the host instead of changing a target property. It overrides both
 * parsing and execution, so the inherited target, condition and delay fields are never filled or
 * read.
 */
package app.scene.action;

import org.xmlpull.v1.XmlPullParser;

import app.scene.engine.expression.ExpressionEvaluator;
import app.scene.engine.host.ActionHost;

public class SoundAction extends Action {
	public String name;
	public String src;
	public ExpressionEvaluator playProp;
	public ExpressionEvaluator soundProp;
	public ExpressionEvaluator resetProp;

	public SoundAction(ActionHost context) {
		super(context);
	}

	@Override
	public boolean parseAttributes(XmlPullParser parser, String BLOCK) {
		try {
			name = parser.getAttributeValue(null, "name");
			src = parser.getAttributeValue(null, "src");
			playProp = new ExpressionEvaluator(context, "play",parser.getAttributeValue(null, "play"),-1,null, false);
			soundProp = new ExpressionEvaluator(context, "sound",parser.getAttributeValue(null, "sound"),-1,null, false);
			resetProp = new ExpressionEvaluator(context, "reset",parser.getAttributeValue(null, "reset"),1,null, false);
			parseExtras(parser);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void execute() {
		// A sound value other than -1 is stored and announced. Otherwise a src loads the file
		// under the host base path and starts it, and without src, playback follows whether play
		// equals 1. In both play calls, reset is requested only when reset equals exactly 1.
		if(soundProp.getValue() != -1) {
			float value = soundProp.getValue();
			context.setSoundValue(name, value);
      context.notifySoundValue(name, value);
		}
		else if(src != null) {
			context.loadSound(name, context.basePath + src, scene, sceneType, (extend != null) ? extend.getText() : "", report);
			context.playSound(name, true, resetProp.getValue() == 1f);
		}
		else
			context.playSound(name, playProp.getValue() == 1f, resetProp.getValue() == 1f);
	}
}
