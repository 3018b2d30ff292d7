/*
 * Shows the calculator's expression and its preview or result in two text views, driving an
 * ExpressionParser as input arrives. handleInput passes input on to the parser, rewriting
 * trigonometric functions for degree mode, then redraws both views from getDisplay and getPreview.
 * evaluate moves the expression to the upper view, records history and the answer, shows the
 * result and feeds it back into the parser. The justEvaluated flag shared by these methods decides
 * whether the next input continues the result or starts over. findViews must run, from
 * onActivityCreated, before any public method.
 */
package layout;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrera.calculator.R;
import com.dalrera.calculator.Settings;
import com.dalrera.calculator.ThemeCallback;
import com.dalrera.calculator.b.AppPreferences;
import com.dalrera.calculator.b.ExpressionParser;
import com.dalrera.calculator.b.ButtonStyler;

import java.util.EmptyStackException;

import org.fennetec.parser.ExpressionException;

/**
 * Text area of calculator
 */

public class TextContainer extends Fragment {

    private TextView textView;
    private TextView subTextView;
    private ImageView optionButton;
    private ExpressionParser parser;
    private AppPreferences historyStore;
    private ThemeCallback calculator;
    /**
     * True only after a successful evaluate(). The next handleInput call with a non-operator,
     * non-empty input clears everything before adding that input.
     */
    private boolean justEvaluated;


    /**
     * Only whole-string matches count, so "sin(" or "2" return false while "%" and "!" return
     * true.
     */
    private boolean isOperator(String exp) {

        return exp.equals("+") || exp.equals("-")
                || exp.equals("÷") || exp.equals("×") || exp.equals("(") || exp.equals("^")
                || exp.equals(")") || exp.equals("!") || exp.equals("%");
    }


    private void findViews() {

        textView = (TextView) getActivity().findViewById(R.id.text);
        subTextView = (TextView) getActivity().findViewById(R.id.subText);
        optionButton = (ImageView) getActivity().findViewById(R.id.option_btn);
        // Each onActivityCreated starts with a new parser and the flag cleared, so no expression
        // survives from an earlier run.
        justEvaluated = false;
        historyStore = new AppPreferences();
        parser = new ExpressionParser(getActivity());
        calculator = (ThemeCallback) getActivity();
    }


    /**
     * Style text views of digit and operators/result using ButtonStyler
     */

    private void styleTextViews() {

        ButtonStyler.applyPrimaryFont(textView);
        ButtonStyler.applyPrimaryFont(subTextView);
    }


    /**
     * Sets the text size from the dimension resource
     */


    private void applyTextSize() {

        // getDimension already returns pixels, so the size is set in PX units. Setting it in the
        // default sp unit would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textView_text_size));

    }


    /**
     * Removes the last input step and refreshes the display from the parser state.
     * Parsing errors of the preview are caught and leave the display usable.
     */

    public void backspace() {

        applyTextSize();

        try {

            // parser.backspace() throws EmptyStackException when there is nothing to remove; the
            // view is then blanked instead.
            textView.setText(parser.backspace());


        } catch (EmptyStackException exception) {


            textView.setText("");

        }

        try {

            // An ExpressionException or NumberFormatException leaves the previous preview text in
            // place.
            subTextView.setText(parser.getPreview());

        } catch (ExpressionException ee) {


        } catch (EmptyStackException exception) {

            subTextView.setText("");


        } catch (NumberFormatException e) {

            e.printStackTrace();


        }
    }


    /**
     * Appends the input to the expression; trigonometric functions switch to
     * their degree variants when degree mode is on
     */

    public void handleInput(String input) {

        // Example: after evaluate shows "5", pressing "+" clears the flag and gives "5+". Pressing
        // "3" instead clears the views and starts a new "3".
        if (isOperator(input) || input.equals("")) {

            justEvaluated = false;
        }

        if (justEvaluated) {

            clear();
            justEvaluated = false;

            calculator.onBackButtonText("CE");

        } else {

            calculator.onBackButtonText("CE");

        }

        applyTextSize();

        try {

            // Degree mode is read on every input. Only these six exact strings are rewritten, for
            // example "sin(" becomes "sind(".
            if (AppPreferences.getDegreeMode(getActivity())) {

                switch (input) {

                    case "sin(":
                        input = "sind(";
                        break;

                    case "cos(":
                        input = "cosd(";
                        break;

                    case "tan(":
                        input = "tand(";
                        break;

                    case "asin(":
                        input = "asind(";
                        break;

                    case "acos(":
                        input = "acosd(";
                        break;

                    case "atan(":
                        input = "atand(";
                        break;
                }
            }

            // If any of these three calls throws, the remaining ones are skipped and the views
            // keep their earlier text.
            parser.input(input);
            textView.setText(parser.getDisplay());
            subTextView.setText(parser.getPreview());

        } catch (Exception e) {

            e.printStackTrace();

        }
    }


    public void clear() {


        // Clearing does not reset justEvaluated; handleInput resets the flag itself.
        textView.setText("");
        subTextView.setText("");
        parser.clear();

    }


    /**
     * retrieve evaluation and display it
     * note: expression and result are stored through AppPreferences
     */

    public void evaluate() {

        try {

            // The expression is copied up before evaluation, so history records what was shown,
            // for example "2+3" in the upper view and "5" below it.
            subTextView.setText(parser.getDisplay());
            String result = parser.evaluate();
            historyStore.addToHistory(subTextView.getText().toString(), getActivity());
            historyStore.addToResults(result, getActivity());
            textView.setText(result);
            AppPreferences.saveAnswer(result, getActivity());
            // The result becomes the parser's new input, so an operator typed next continues from
            // it.
            parser.input(result);
            justEvaluated = true;

            calculator.onBackButtonText("C");


        } catch (Exception e) {

            // On failure only the main view changes, and the parser and justEvaluated keep their
            // earlier values.
            textView.setText(getResources().getText(R.string.invalid_expression));
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        findViews();

        optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), Settings.class);
                startActivity(intent);

            }

        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.text_fragment, container, false);

    }


    @Override
    public void onResume() {

        super.onResume();

        styleTextViews();
    }


}
