// Stand-in for BackgroundLibrary's DrawableCreator (com.noober.background.drawable): builds a rounded shape with fill, stroke and pressed/selected fills.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableCreator {
    public static class Builder {
        private float cornersRadius;
        private Integer solidColor, pressedColor, unpressedColor, selectedColor, unselectedColor;
        private float strokeWidth;
        private int strokeColor;

        public Builder setCornersRadius(float radius) {
            cornersRadius = radius;
            return this;
        }

        public Builder setSolidColor(int color) {
            solidColor = color;
            return this;
        }

        public Builder setPressedSolidColor(int pressed, int unpressed) {
            pressedColor = pressed;
            unpressedColor = unpressed;
            return this;
        }

        public Builder setSelectedSolidColor(int selected, int unselected) {
            selectedColor = selected;
            unselectedColor = unselected;
            return this;
        }

        public Builder setStrokeWidth(float width) {
            strokeWidth = width;
            return this;
        }

        public Builder setStrokeColor(int color) {
            strokeColor = color;
            return this;
        }

        /** A plain shape, or a state list when pressed or selected fills were given. */
        public Drawable build() {
            if (pressedColor == null && selectedColor == null) return shape(solidColor);
            StateListDrawable states = new StateListDrawable();
            if (pressedColor != null) states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor));
            if (selectedColor != null) states.addState(new int[]{android.R.attr.state_selected}, shape(selectedColor));
            Integer normal = unpressedColor != null ? unpressedColor : unselectedColor != null ? unselectedColor : solidColor;
            states.addState(new int[]{}, shape(normal));
            return states;
        }

        private GradientDrawable shape(Integer color) {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(cornersRadius);
            if (color != null) shape.setColor(color);
            if (strokeWidth > 0) shape.setStroke((int) strokeWidth, strokeColor);
            return shape;
        }
    }
}
