/*
 * Supplies the text shown in a bubble for a given position.
 */
package com.quarolor.app.utility;

public interface BubbleTextGetter {

    public String getTextToShowInBubble(int pos);
}
