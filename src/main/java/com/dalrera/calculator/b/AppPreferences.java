/*
 * Persists calculator state in SharedPreferences, giving each value its own named file and key.
 * Every write uses commit(), so it is synchronous and returns whether it succeeded. History,
 * results and colors are stored as one comma-joined string with a trailing comma and split again
 * on load, so an item containing a comma reloads as two items. Boolean arrays are stored as a size
 * key plus one key per index, and adapters use that format for their one-hot selections.
 */
package com.dalrera.calculator.b;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.List;

public class AppPreferences implements Constants{

    public static boolean saveDegreeMode(boolean degreeMode, Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences("booleanValue", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("IsDeg", degreeMode);
        return editor.commit();
    }

    /**
     * Example: prefix "clickedPos" with [false, true] writes clickedPos_size=2, clickedPos_0=false
     * and clickedPos_1=true; keys from a longer earlier array remain but are never read past the
     * stored size.
     */
    public static boolean saveSelection(boolean[] pos, String prefix, String fileName, Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        editor.putInt(prefix + "_size", pos.length);

        for(int i = 0; i < pos.length; i++){
            editor.putBoolean(prefix + "_" + i, pos[i]);
        }

        return editor.commit();
    }

    public static boolean[] loadSelection(String prefix, String fileName, Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // With no stored size, the result is a zero-length array, which the adapters treat as
        // nothing selected yet.
        boolean[] pos = new boolean[sharedPrefs.getInt(prefix + "_size", 0)];
        for(int i = 0; i < pos.length; i++){
            pos[i] = sharedPrefs.getBoolean(prefix + "_" + i, false);
        }

        return pos;
    }

    public static boolean saveComplexMode(boolean complexMode, Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences("complexValue", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("Complex", complexMode);
        return editor.commit();
    }

    public static boolean saveAnswer(String answer, Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences("answer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("Answer", answer);
        return editor.commit();
    }

    /**
     * Returns false until saveDegreeMode has been called; getAnswer and getComplexMode fall back
     * to "" and false the same way.
     */
    public static boolean getDegreeMode(Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences("booleanValue", Context.MODE_PRIVATE);
        return sharedPrefs.getBoolean("IsDeg", false);
    }
    public static String getAnswer(Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences("answer", Context.MODE_PRIVATE);
        return sharedPrefs.getString("Answer", "");
    }

    public static boolean getComplexMode(Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences("complexValue", Context.MODE_PRIVATE);
        return sharedPrefs.getBoolean("Complex", false);
    }

    public boolean addToHistory(String item, Context context){
        // The cast holds because loadHistory returns a LinkedList on both of its paths, letting
        // the newest item go first.
        LinkedList<String> history = (LinkedList<String>) loadHistory(context);
        history.addFirst(item);
        return saveHistory(history, context);
    }
    public boolean saveHistory(List<String> items, Context context){

        SharedPreferences sharedPref = context.getSharedPreferences("historyList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < items.size(); i++){
            // Example: ["1+1", "2*3"] becomes "1+1,2*3,"; String.split drops the trailing empty
            // piece, so loading gives the same two items.
            sb.append(items.get(i)).append(",");
        }

        editor.putString("History", sb.toString());

        return editor.commit();
    }

    public boolean saveColors(int[] colors, Context context){

        SharedPreferences sharedPref = context.getSharedPreferences("colorsTheme", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < colors.length; i++){
            // Colors are stored as signed decimal ints, so an opaque color such as 0xFF24C6DC is
            // written as a negative number and read back exactly by parseInt.
            sb.append(Integer.toString(colors[i])).append(",");
        }

        editor.putString("Colors", sb.toString());

        return editor.commit();
    }

    public int[] loadColors(Context context){

        SharedPreferences sharedPref = context.getSharedPreferences("colorsTheme", Context.MODE_PRIVATE);

        String colorsString = sharedPref.getString("Colors", null);

        if(colorsString == null){
            // Used until saveColors has written anything.
            return defaultColors;
        }
        else{
            String colorList[] = colorsString.split(",");

            int colors[] = new int[colorList.length];

            for(int i = 0; i < colorList.length; i++){
                colors[i] = Integer.parseInt(colorList[i]);
            }

            return colors;
        }

    }

    public List<String> loadHistory(Context context){

        SharedPreferences sharedPref = context.getSharedPreferences("historyList", Context.MODE_PRIVATE);

        String history = sharedPref.getString("History", null);
        List<String> itemsHistory = new LinkedList<>();

        // An empty string is what clearHistory saves; it needs this check because splitting ""
        // would yield one empty item instead of none.
        if(history == null || history.equals("")){
            return itemsHistory;
        }
        else{
            String items[] = history.split(",");

            for(int i = 0; i < items.length; i++){
                itemsHistory.add(items[i]);
            }

            return itemsHistory;
        }

    }

    public boolean addToResults(String result, Context context){
        // Mirrors addToHistory so that, used together, history and results stay paired by index
        // with the newest entry first.
        LinkedList<String> results = (LinkedList<String>) loadResults(context);
        results.addFirst(result);
        return saveResults(results, context);
    }
    public boolean saveResults(List<String> results, Context context){

        SharedPreferences sharedPrefs = context.getSharedPreferences("resultsList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < results.size(); i++){
            sb.append(results.get(i)).append(",");
        }

        editor.putString("Result", sb.toString());
        return editor.commit();
    }

    /**
     * Clears only the history; the results list keeps its entries.
     */
    public void clearHistory(Context context){
        List<String> items = loadHistory(context);
        items.clear();
        saveHistory(items, context);
    }

    public boolean saveFontRegular(String name, Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences("fontRegular", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("FontRegular", name);
        return editor.commit();
    }

    public List<String> loadResults(Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences("resultsList", Context.MODE_PRIVATE);
        String results = sharedPrefs.getString("Result", null);
        List<String> resultsList;
        if(results == null || results.equals("")){
            resultsList = new LinkedList<>();
        }
        else{
            String[] resultsArr = results.split(",");
            resultsList = new LinkedList<>();
            for(int i = 0; i < resultsArr.length; i++){
                resultsList.add(resultsArr[i]);
            }
        }
        return resultsList;
    }

    public boolean saveFontBold(String name, Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences("fontBold", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("FontBold", name);
        return editor.commit();
    }

    public String loadFontRegular(Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences("fontRegular", Context.MODE_PRIVATE);
        String regFont =  sharedPrefs.getString("FontRegular", null);
        // Falls back to the bundled Roboto regular path when no font has been chosen; loadFontBold
        // does the same for bold.
        if(regFont == null) regFont = "fonts/Roboto-Regular.ttf";
        return regFont;
    }

    public String loadFontBold(Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences("fontBold", Context.MODE_PRIVATE);
        String boldFont =  sharedPrefs.getString("FontBold", null);
        if(boldFont == null) boldFont = "fonts/Roboto-Bold.ttf";
        return boldFont;
    }

}
