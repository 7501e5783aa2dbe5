/*
 * GroupNode builds a container element from an XML scene description and keeps the child elements,
 * animations, sliders and buttons declared inside it. parseElement reads the tag's attributes into
 * ExpressionEvaluator properties. It then pulls child tags and dispatches each one through
 * tagHandlers to a parse method, which builds the child, attaches it here and registers it by name
 * with the owning ActionHost. Position, rotation, alpha and visibility are computed recursively up
 * the parent chain, so every value a group reports already includes its ancestors. Setters store a
 * local value and invalidate the matching property on each child, so changes cascade down the
 * tree. parseElement must run before any compute or set method, because until then the property
 * fields are null.
 */
package app.drawable.digits;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import app.scene.action.ButtonNode;
import app.expression.ExpressionEvaluator;
import app.expression.ExpressionEvaluator.EventSink;
import app.animation.Animation;
import app.animation.AlphaAnimation;
import app.animation.PositionAnimation;
import app.animation.RotationAnimation;
import app.engine.ActionHost;
import app.engine.element.ContainerTarget;
import app.engine.element.MaskPathSource;
import app.engine.element.ParserHandler;
import app.control.SliderElement;

public class GroupNode implements EventSink, MaskPathSource, ContainerTarget {

    /**
     * Rotation, position, alpha and offset values set at run time through the setters; compute
     * methods add them to the expression-driven values.
     */
    public float rotationValue;
    public float rotationXValue;
    public float rotationYValue;
    public float yValue;
    public float xValue;
    /**
     * Runs on a 0 to 255 scale and starts at 255 in the constructor, so an untouched group leaves
     * the alpha expression unchanged in computeOpacity.
     */
    public float alphaValue;
    public float offsetX;
    public float offsetY;
    /**
     * Read once from the "active" attribute in parseElement and changed later only by setActive;
     * computeAlpha multiplies it in, so 0 hides the group whatever its visibility says.
     */
    public float activeValue;
    /**
     * Copied onto every child built by the parse methods, including nested groups.
     */
    public Object tag;
    public GroupNode parent;
    /**
     * Elements attached to this group; every property change here invalidates the same property on
     * each of them.
     */
    public ArrayList<MaskPathSource> children;
    /**
     * Images that parseImage kept without attaching them; getImages exposes them.
     */
    public ArrayList<MaskImageView> images;
    public ArrayList<Animation> animations;
    public ArrayList<SliderElement> sliders;
    /**
     * Buttons whose bounds are recomputed whenever this group's x or y changes; they are filled
     * only through addLabel.
     */
    public ArrayList<ButtonNode> labels;
    public ActionHost owner;
    public ExpressionEvaluator xProperty;
    public ExpressionEvaluator yProperty;
    public ExpressionEvaluator widthProperty;
    public ExpressionEvaluator heightProperty;
    public ExpressionEvaluator alphaProperty;
    public ExpressionEvaluator rotationProperty;
    public ExpressionEvaluator rotationXProperty;
    public ExpressionEvaluator rotationYProperty;
    public ExpressionEvaluator visibilityProperty;
    public ExpressionEvaluator layeredProperty;
    public ExpressionEvaluator clipProperty;
    public String name;

    /**
     * Maps a child tag name to its parse method; parseElement silently skips tags with no entry.
     */
    public HashMap<String, ParserHandler<XmlPullParser, Void>> tagHandlers;

    public GroupNode(ActionHost owner) {
        this.owner = owner;
        this.children = new ArrayList<>();
        this.alphaValue = 255;
        this.animations = new ArrayList<>();
        this.sliders = new ArrayList<>();
        this.labels = new ArrayList<>();
        this.images = new ArrayList<>();
        // Handlers must exist before parseElement runs, because its loop looks every child tag up
        // in this map.
        registerTagHandlers();
    }

    /**
     * Runs when the closing tag is reached, so each expression is bound to this group as its event
     * sink; layeredProperty and clipProperty are never bound.
     */
    public void finishElement() {
        xProperty.bind(this);
        yProperty.bind(this);
        widthProperty.bind(this);
        heightProperty.bind(this);
        alphaProperty.bind(this);
        rotationProperty.bind(this);
        rotationXProperty.bind(this);
        rotationYProperty.bind(this);
        visibilityProperty.bind(this);
    }

    public final void parsePositionAnimation(XmlPullParser parser) {
        PositionAnimation animation = new PositionAnimation(this);
        // Only an animation that parsed successfully is registered with the owner and kept for
        // start, stop and reset.
        if (animation.parse(parser)) {
            owner.registerAnimation(animation);
            animations.add(animation);
        }
    }
    public final void parseAlphaAnimation(XmlPullParser parser) {
        AlphaAnimation animation = new AlphaAnimation(this);
        if (animation.parse(parser)) {
            owner.registerAnimation(animation);
            animations.add(animation);
        }
    }

    public final void parseRotationAnimation(XmlPullParser parser) {
        RotationAnimation animation = new RotationAnimation(this);
        if (animation.parse(parser)) {
            owner.registerAnimation(animation);
            animations.add(animation);
        }
    }

    public final void parseGroup(XmlPullParser parser) {
        // The nested group shares the owner and inherits this tag; its own parseElement consumes
        // the parser up to its closing "Group" tag, so this group's loop resumes after it.
        GroupNode container = new GroupNode(owner);
        container.setTag(tag);
        if (container.parseElement(parser, "Group")) {
            // The parent link is made only after a successful parse, so a failed nested group
            // never enters children.
            container.setParent(this);
            if (container.getName() != null) {
                owner.elementsByName.put(container.getName(), container);
            }
        }
    }

    public final void parseSlider(XmlPullParser parser) {
        SliderElement element = new SliderElement(owner);
        // Sliders are not attached as children; they sit in owner.controls and in sliders, so that
        // visibility changes here can show or hide them.
        if (element.parseElement(parser, "Slider")) {
            owner.controls.add(element);
            if (element.getName() != null) {
                owner.elementsByName.put(element.getName(), element);
            }
            sliders.add(element);
        }
    }

    public final void parseButton(XmlPullParser parser) {
        ButtonNode button = new ButtonNode(owner);
        // Unlike the other children, the button gets its parent before parsing, so the link exists
        // even if parsing fails.
        button.setParent(this);
        if (button.parseElement(parser, "Button")) {
            owner.controls.add(button);
            if (button.getName() != null) {
                owner.elementsByName.put(button.getName(), button);
            }
        }
    }

    public final void parseText(XmlPullParser parser) {
        TextElement text = new TextElement(owner);
        if (text.parseElement(parser, "Text")) {
            text.setTag(tag);
            text.attachTo(this);
            if (text.getName() != null) {
                owner.elementsByName.put(text.getName(), text);
            }
        }
    }

    public final void parseImageNumber(XmlPullParser parser) {
        NumberDrawable number = new NumberDrawable(owner);
        if (number.loadFromXml(parser, "ImageNumber")) {
            number.setTag(tag);
            number.attachTo(this);
            if (number.getName() != null) {
                owner.elementsByName.put(number.getName(), number);
            }
        }
    }

    public final void parseImage(XmlPullParser parser) {
        MaskImageView image = new MaskImageView(owner);
        if (image.parseXml(parser, "Image")) {
            // Non-layered groups and images with a source path are attached directly; the rest are only collected
            if (layeredProperty.getValue() != 1.0f || !TextUtils.isEmpty(image.getSourcePath())) {
                registerImage(image);
            } else {
                addImage(image);
            }
        }
    }

    /**
     * Gives the image this group's tag, attaches it, and makes it findable by name through
     * owner.elementsByName.
     */
    public final void registerImage(MaskImageView image) {
        image.setTag(tag);
        image.attachTo(this);
        if (image.getName() != null) {
            owner.elementsByName.put(image.getName(), image);
        }
    }

    public final void addImage(MaskImageView image) {
        images.add(image);
    }
    public final void parseFrame(XmlPullParser parser) {
        ClickableMaskContainer clickableMaskContainer = new ClickableMaskContainer(owner);
        if (clickableMaskContainer.parseBackground(parser, "Frame")) {
            clickableMaskContainer.setTag(tag);
            clickableMaskContainer.attachTo(this);
            if (clickableMaskContainer.getName() != null) {
                owner.elementsByName.put(clickableMaskContainer.getName(), clickableMaskContainer);
            }
        }
    }

    @Override
    public ActionHost getContext() {
        return owner;
    }

    @Override
    public void propagateCommand(String command) {
        // Forwards only to children that are containers themselves, so the command reaches every
        // nested group recursively; other child types are skipped.
        for (MaskPathSource child: children) {
            if (child instanceof ContainerTarget) {
                ((ContainerTarget) child).propagateCommand(command);
            }
        }
    }

    @Override
    public void setVisibilityValue(float value) {
        visibilityProperty.setValue(value);
    }

    /**
     * The value argument is ignored; only the name decides the reaction. Children are invalidated
     * first so they recompute from this group's new state.
     */
    @Override
    public void setProperty(String name, float value) {
        for (MaskPathSource child: children) {
            child.invalidateProperty(name);
        }
        // Buttons track screen position, so only x and y changes move their bounds.
        if (name.equals("x") || name.equals("y")) {
            for (ButtonNode button: labels) {
                button.updateBounds();
            }
        }
        if (name.equals("visibility")) {
            // computeAlpha folds in every ancestor's visibility and active value. For example, a
            // visible group inside a parent with visibility 0 gets 0 and stops its animations.
            float alpha = computeAlpha();
            if (alpha != 0) {
                startAnimations();
                for (SliderElement slider: sliders) {
                    slider.setVisible("true");
                }
            } else {
                stopAnimations();
                for (SliderElement slider: sliders) {
                    slider.setVisible("false");
                }
            }
            if (this.name != null) {
                // Reports the effective visibility as text, e.g. a group named "clock" that is
                // shown reports "clock.visibility" with "1.0".
                owner.reportState(this.name + ".visibility", "" + computeAlpha());
            }
        }
    }

    /**
     * Sums the parent's full x, this x expression, offsetX and xValue. For example, parent at 10,
     * x expression 5, offset 2 and xValue 3 gives 20.
     */
    public float computeX() {
        float parentValue = 0;
        if (parent != null) {
            parentValue = parent.computeX();
        }
        return parentValue + xProperty.getValue() + offsetX + xValue;
    }
    public float computeY() {
        float parentValue = 0;
        if (parent != null) {
            parentValue = parent.computeY();
        }
        return parentValue + yProperty.getValue() + offsetY + yValue;
    }
    /**
     * Width and height come only from the expression and do not include the parent's.
     */
    public float computeWidth() {
        return widthProperty.getValue();
    }
    public float computeHeight() {
        return heightProperty.getValue();
    }
    /**
     * A product, so 0 anywhere in the chain makes the result 0.
     */
    public float computeAlpha() {
        float parentAlpha = 1;
        if (parent != null) {
            parentAlpha = parent.computeAlpha();
        }
        return parentAlpha * visibilityProperty.getValue() * activeValue;
    }
    /**
     * The parent's opacity is divided by 255 to act as a 0 to 1 factor, and the sum is rounded by
     * adding 0.5 and truncating. For example, parent 128, alpha 255 and alphaValue 255 give 255 *
     * 0.502 + 0.5 = 128.5, truncated to 128.
     */
    public float computeOpacity() {
        float parentAlpha = 1;
        if (parent != null) {
            parentAlpha = parent.computeOpacity() / 255;
        }
        float alpha = alphaProperty.getValue() * parentAlpha * alphaValue / 255 + 0.5f;
        return (int) alpha;
    }
    /**
     * Rotations add up along the chain: a parent at 30 and this group at 15 gives 45.
     */
    public float computeRotation() {
        float rotation = 0;
        if (parent != null) {
            rotation = parent.computeRotation();
        }
        return rotation + rotationProperty.getValue() + rotationValue;
    }
    public float computeRotationX() {
        float rotation = 0;
        if (parent != null) {
            rotation = parent.computeRotationX();
        }
        return rotation + rotationXProperty.getValue() + rotationXValue;
    }
    public float computeRotationY() {
        float rotation = 0;
        if (parent != null) {
            rotation = parent.computeRotationY();
        }
        return rotation + rotationYProperty.getValue() + rotationYValue;
    }

    @Override
    public void setPosition(float x, float y) {
        // Invalidating x and y on children makes nested groups recompute and pass the change
        // further down through invalidateProperty.
        this.xValue = x;
        this.yValue = y;
        for (MaskPathSource child: children) {
            child.invalidateProperty("x");
            child.invalidateProperty("y");
        }
        for (ButtonNode button : labels) {
            button.updateBounds();
        }
    }

    @Override
    public void setOffset(float x, float y) {
        // Kept apart from xValue and yValue so that animated position and offset can change
        // independently; computeX and computeY add both.
        this.offsetX = x;
        this.offsetY = y;
        for (MaskPathSource child: children) {
            child.invalidateProperty("x");
            child.invalidateProperty("y");
        }
        for (ButtonNode button : labels) {
            button.updateBounds();
        }
    }

    @Override
    public void setPivot(float x, float y) {

    }
    @Override
    public void setAlpha(float alpha) {
        // Only children are invalidated here; alpha does not affect visibility, animations or
        // sliders.
        this.alphaValue = alpha;
        for (MaskPathSource child: children) {
            child.invalidateProperty("alpha");
        }
    }
    @Override
    public void setRotation(float rotation) {
        this.rotationValue = rotation;
        for (MaskPathSource child: children) {
            child.invalidateProperty("rotation");
        }
    }

    @Override
    public void setRotationX(float rotation) {
        this.rotationXValue = rotation;
        for (MaskPathSource child: children) {
            child.invalidateProperty("rotationX");
        }
    }

    @Override
    public void setRotationY(float rotation) {
        this.rotationYValue = rotation;
        for (MaskPathSource child: children) {
            child.invalidateProperty("rotationY");
        }
    }

    @Override
    public void setVisible(String visible) {
        // "true" sets 1 and "false" sets 0. "toggle" sets 0 only when the value is exactly 1.0, so
        // 0.5 toggles to 1. Any other string changes nothing.
        if (!visible.equals("true")) {
            if (visible.equals("false")) {
                visibilityProperty.setValue(0);
            } else if (visible.equals("toggle")) {
                if (visibilityProperty.getValue() == 1.0f) {
                    visibilityProperty.setValue(0);
                } else {
                    visibilityProperty.setValue(1.0f);
                }
            }
        } else {
            visibilityProperty.setValue(1.0f);
        }
    }

    @Override
    public void setActive(float active){
        // Running the visibility reaction applies the new active value to animations, sliders and
        // the reported state at once.
        activeValue = active;
        setProperty("visibility", 0);
    }

    @Override
    public void startAnimations() {
        for (Animation animation: animations) {
            animation.start();
        }
    }

    @Override
    public void stopAnimations() {
        for (Animation animation: animations) {
            animation.stop();
        }
    }

    @Override
    public void resetAnimations() {
        for (Animation animation: animations) {
            animation.reset();
        }
    }

    @Override
    public void handleAnimationCommand(String command) {
        // Only "play" and "stop" are recognised; any other command is ignored.
        if (command.equals("play")) {
            startAnimations();
        } else if (command.equals("stop")) {
            stopAnimations();
        }
    }

    /**
     * When a parent invalidates this group, setProperty here invalidates its own children in turn,
     * so a change reaches the whole subtree.
     */
    @Override
    public void invalidateProperty(String name) {
        setProperty(name, 0);
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isClipped() {
        // clipProperty stays null until parseElement runs, hence the check; only exactly 1.0
        // counts as clipped.
        if (clipProperty != null && clipProperty.getValue() == 1.0f) {
            return true;
        }
        return false;
    }

    public ArrayList<MaskImageView> getImages() {
        return images;
    }

    public void addLabel(ButtonNode label) {
        labels.add(label);
    }

    public ArrayList<MaskPathSource> getChildren() {
        return children;
    }

    public void addChild(MaskPathSource child) {
        children.add(child);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Sets both directions of the link; calling it twice with the same parent puts this group in
     * children twice.
     */
    public void setParent(GroupNode parent) {
        this.parent = parent;
        parent.addChild(this);
    }

    /**
     * Each handler only delegates to the matching parse method and returns null; the keys must
     * match the XML tag names exactly, since lookup is case-sensitive.
     */
    public void registerTagHandlers() {
        tagHandlers = new HashMap<>();
        tagHandlers.put("Image", new ParserHandler<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser xmlPullParser) {
                parseImage(xmlPullParser);
                return null;
            }
        });
        tagHandlers.put("Frame", new ParserHandler<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser xmlPullParser) {
                parseFrame(xmlPullParser);
                return null;
            }
        });
        tagHandlers.put("Text", new ParserHandler<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser xmlPullParser) {
                parseText(xmlPullParser);
                return null;
            }
        });
        tagHandlers.put("ImageNumber", new ParserHandler<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser xmlPullParser) {
                parseImageNumber(xmlPullParser);
                return null;
            }
        });
        tagHandlers.put("Slider", new ParserHandler<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser xmlPullParser) {
                parseSlider(xmlPullParser);
                return null;
            }
        });
        tagHandlers.put("Button", new ParserHandler<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser xmlPullParser) {
                parseButton(xmlPullParser);
                return null;
            }
        });
        tagHandlers.put("Group", new ParserHandler<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser xmlPullParser) {
                parseGroup(xmlPullParser);
                return null;
            }
        });
        tagHandlers.put("PositionAnimation", new ParserHandler<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser xmlPullParser) {
                parsePositionAnimation(xmlPullParser);
                return null;
            }
        });
        tagHandlers.put("AlphaAnimation", new ParserHandler<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser xmlPullParser) {
                parseAlphaAnimation(xmlPullParser);
                return null;
            }
        });
        tagHandlers.put("RotationAnimation", new ParserHandler<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser xmlPullParser) {
                parseRotationAnimation(xmlPullParser);
                return null;
            }
        });
    }

    /**
     * Expects the parser at the start tag of this element and reads its attributes first. Defaults
     * are 255 for alpha, 1 for visibility and active, and 0 for the rest.
     */
    public boolean parseElement(XmlPullParser parser, String tag){
        try {
            String name = parser.getAttributeValue(null, "name");
            this.name = name;
            xProperty = new ExpressionEvaluator(owner, "x", parser.getAttributeValue(null, "x"), 0, null, true);
            yProperty = new ExpressionEvaluator(owner, "y", parser.getAttributeValue(null, "y"), 0, null, true);
            String width = parser.getAttributeValue(null, "w");
            // The short attribute names w, h and rotation take priority; width, height and angle
            // are read only when the short one is absent.
            if (width == null) {
                width = parser.getAttributeValue(null, "width");
            }
            widthProperty = new ExpressionEvaluator(owner, "width", width, 0, null, true);
            String height = parser.getAttributeValue(null, "h");
            if (height == null) {
                height = parser.getAttributeValue(null, "height");
            }
            heightProperty = new ExpressionEvaluator(owner, "height", height, 0, null, true);
            alphaProperty = new ExpressionEvaluator(owner, "alpha", parser.getAttributeValue(null, "alpha"), 255, null, false);
            String rotation = parser.getAttributeValue(null, "rotation");
            if (rotation == null) {
                rotation = parser.getAttributeValue(null, "angle");
            }
            rotationProperty = new ExpressionEvaluator(owner, "rotation", rotation, 0, null, false);
            rotationXProperty = new ExpressionEvaluator(owner, "rotationX", parser.getAttributeValue(null, "rotationX"), 0, null, false);
            rotationYProperty = new ExpressionEvaluator(owner, "rotationY", parser.getAttributeValue(null, "rotationY"), 0, null, false);
            // active is evaluated once here and not kept as an expression, so later changes come
            // only through setActive.
            activeValue = new ExpressionEvaluator(owner, "active", parser.getAttributeValue(null, "active"), 1, null, false).getValue();
            visibilityProperty = new ExpressionEvaluator(owner, "visibility", parser.getAttributeValue(null, "visibility"), 1, null, false);
            layeredProperty = new ExpressionEvaluator(owner, "layered", parser.getAttributeValue(null, "layered"), 0, null, false);
            clipProperty = new ExpressionEvaluator(owner, "clip", parser.getAttributeValue(null, "clip"), 0, null, false);

            // Reads events until this element's closing tag; a matching end tag calls
            // finishElement and returns true.
            while (true) {
                int event = parser.next();
                // Reaching the end of the document before the closing tag returns false without
                // calling finishElement.
                if (event == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                else if (event == XmlPullParser.START_TAG) {
                    ParserHandler<XmlPullParser, Void> handler = tagHandlers.get(parser.getName());
                    if (handler != null) {
                        handler.handle(parser);
                    }
                }
                else if (event == XmlPullParser.END_TAG) {
                    String endTag = parser.getName();
                    if (endTag.equals(tag)) {
                        finishElement();
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
