package com.tellalia.forms.components.line;

import com.tellalia.forms.store.properties.LineProperty;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.util.Iterator;

/**
 * A horizontal line that lines the multi line properties 
 */
public class HorizontalLineComponent extends LineComponent
{
   public final static int CENTER = 0;
   public final static int TOP = 1;
   public final static int BOTTOM = 2;

   /**
    * ctor for layout manager
    */
   public HorizontalLineComponent()
   {
   }

   /**
    * @return true if this is a horizontal line.
    */
   public boolean isHorizontal()
   {
      return true;
   }

   /**
    * Invoked by Swing to draw components.
    * Applications should not invoke <code>paint</code> directly, 
    * but should instead use the <code>repaint</code> method to schedule the component for redrawing.
    * 
    * @param g the <code>Graphics</code> context in which to paint
    */
   public void paintComponent(Graphics g)
   {
      int left = 0;
      int right = 0;
      int bottom_offset = 0;
      Insets insets = getInsets();
      left = insets.left;
      right = getWidth() - (insets.left + insets.right);
      if (right < 0)
      {
         // nothing to draw
         return;
      }
      right += left;

      int offset = 0;
      int thickness = getThickness();
      if (getPosition() == CENTER)
         offset = (getHeight() - thickness) / 2;
      else if (getPosition() == TOP)
         offset = 0;
      else
         offset = getHeight() - thickness;
      
      Graphics2D g2d = (Graphics2D) g;
      Stroke savestroke = g2d.getStroke();
      Color savecolor = g2d.getColor();
      Iterator iter = iterator();
      while (iter.hasNext())
      {
         LineProperty lp = (LineProperty) iter.next();
         g2d.setStroke(lp.getStroke());
         g2d.setColor(lp.getColor());
         int y = offset + lp.getThickness()/2;
         g2d.drawLine(left, y, right, y);
         offset += lp.getThickness();
      }

      g2d.setColor(savecolor);
      g2d.setStroke(savestroke);
   }
}
