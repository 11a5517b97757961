package app.recorder.ui;

/**
 * -9886 marks a field as unset; CaptionStyleAdapter skips any field holding it.
 */
public class CustomStyle {
    public int textColor = -9886;
    public int backgroundColor = -9886;
    public int iconResId = -9886;
    public int iconTint = -9886;
}
