package app.recorder.ui;

/**
 * -9886 marks a field as unset; for such a field CaptionStyleAdapter keeps the row layout's own look.
 */
public class CustomStyle {
    public int textColor = -9886;
    public int backgroundColor = -9886;
    public int iconResId = -9886;
    public int iconTint = -9886;
}
