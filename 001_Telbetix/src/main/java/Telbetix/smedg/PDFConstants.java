package Telbetix.smedg;

/**
 * One-character codes of the .sk layout rows (columns 3-10), in the order of the lists that
 * PDFGenerator pairs with them (getFontTypeNames, getFontStyleNames, getColorsArray).
 */
public class PDFConstants
{
    /**
     * Font type codes (column 3): A/B Helvetica, C/D Courier, E/F/G Times Roman, H Helvetica,
     * X/Y/Z the custom fonts FONT_PERSONALE1-3.
     */
    public static final Object[] FONT_TYPE_ARRAY = {"A", "B", "C", "D", "E", "F", "G", "H", "X", "Y", "Z"};

    /**
     * Font style codes (column 5): - normal, A italic, B bold, C bold italic, D underline.
     */
    public static final Object[] FONT_STYLE_ARRAY = {"-", "A", "B", "C", "D"};

    /**
     * Colour codes (columns 6, 9 and 10): - none (the caller's default), A black ... Q grey
     * violet.
     */
    public static final Object[] FONT_COLOUR_ARRAY = {"-", "A", "B", "C", "D", "E", "F", "G", "H", "I",
                                                      "J", "K", "L", "M", "N", "O", "P", "Q"};

    /**
     * Size scale (columns 4 and 7): a code's position is its size in points, "C" is 12pt.
     */
    public static final String DIM_SCALE = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    /**
     * The data of a row starts at this column; the columns between the codes and the data are
     * padding (spaces or dots).
     */
    public static final int DATA_START = 24;
}
