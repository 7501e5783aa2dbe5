package app.drawable.digits;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import org.xmlpull.v1.XmlPullParser;

import app.drawable.engine.context.ScreenContext;
import app.drawable.engine.images.DigitDrawable;
import app.drawable.engine.variables.Variable;

public class NumberDrawable extends Animatable
{

	public Variable number; // property number
	
	// images for the digits 0 to 9
	public DigitDrawable[] digits = new DigitDrawable[10];
	public String baseName;
	public String extension;
	public Paint paint = null;
	
	public NumberDrawable(ScreenContext context)
	{
		super(context);
	}	
	
	public boolean loadFromXml(XmlPullParser parser, String endTag)
	{
		readAttributes(parser);
	
		try
		{
			int index;
			// read the image path from the "src" attribute
			String strLength=parser.getAttributeValue(null, "src");
			// find the last . (index from 0 to n)
			index = strLength.lastIndexOf('.');
			// split the string and store in baseName. thus getting the file name
			baseName=strLength.substring(0,index);
			// split the string and store in extension. thus getting the file extension
			extension=strLength.substring(index);
			// create the "number" property from its expression
			number = new Variable(context, "number", parser.getAttributeValue(null,"number"), 0.0f, null, false);
			
			// one image per digit, stop at the first one that fails to load
			for(int i=0;i<10;i++)
			{
				try
				{
					// load e.g. name_3.png for digit 3
					digits[i] = context.loadImage(baseName+"_"+i+extension,this, 3);	

				}
				catch(Exception e)
				{
					// Digits after the first failed load stay null.
					break;
				}
			}
			
			// Reached only if all setup above succeeded.
			number.addListener(this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Runs even when parsing failed, so the parser still advances to the end tag.
		return readToEndTag(parser,endTag);
	}
	
	@Override
	public void setFloatAttribute(String attr,float value)
	{
		// The passed value is ignored. The size is recomputed from the number variable itself.
		if(attr.equals("number"))
			measureDigits();
		else
			super.setFloatAttribute(attr,value);
		
	}
	
	
	public final void measureDigits()
	{
		try
		{
			// Convert the current number to string and stored int the String Object.
			String text = (int) number.getValue()+"";

			// Set the new width and height to 0
			int width = 0,height = 0;


			for(int i=0;i<text.length();i++)
			{
				// ->get(charAt 0, 1, 2....) will return the current value on that position, then subtract by 48, for starting of true value 0
				// [0] for getting the array position, as array start from 0 to 9, therefore true value of 0 will be array 0
				// Example int i obtained 50 will get true value 2, subtract by 48 will get (50 - 48 = 2), then true value 2 will be pointed by array 2.
				DigitDrawable prop = digits[text.charAt(i)-'0'];

				// widths add up
				width += prop.getWidth();
				// height is the tallest digit
				if(height < prop.getHeight())
					height = prop.getHeight();
			}
			// The summed width and the largest height become the size of this drawable.
			setSize(width,height);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void draw(Canvas c)
	{
		try
		{
		
			String text = (int) number.getValue() + "";
			int xoffset = 0;
			
			// Loops through each digit of the number, left to right.
			for(int i=0;i<text.length();i++)
			{
				Bitmap bmp = digits[text.charAt(i)-'0'].getBitmap();
				if(bmp != null)
				{
					// Digits are placed side by side. With widths 12 and 15, the third digit
					// starts at x = 27.
					c.drawBitmap(bmp,xoffset,0,paint);
					xoffset += bmp.getWidth();
				}	
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onSetAlpha(int alpha)
	{
		int version = Build.VERSION.SDK_INT;
		// Only above API 19 is alpha applied through the paint; otherwise false is returned and no
		// paint is created.
		if(version > Build.VERSION_CODES.KITKAT)
		{
			if(paint == null)
			{
				// Created once and reused by later alpha changes and by draw.
				paint = new Paint();
				paint.setAntiAlias(true);
			}
			
			// Clamp to the 0 to 255 range that Paint.setAlpha takes.
			alpha = alpha < 0 ? 0 : alpha;
			alpha = alpha > 255 ? 255 : alpha;
			paint.setAlpha(alpha);
			return true;
		}
		else
			return false;
	}
}
