/*
 * Supplies the calculator's keypad as a fragment whose buttons forward key presses to the host
 * activity through ThemeCallback. After the layout is inflated, onActivityCreated looks up every
 * button in the activity's view hierarchy and then attaches listeners. Digit, operator, dot and
 * parenthesis keys send their visible label to onInput. Equals calls onEvaluate, and the back key
 * calls onBackspace on a click or onClear on a long press. onResume applies the fonts, and every
 * method that touches a button field depends on findViews having run first.
 */
package layout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalrera.calculator.R;
import com.dalrera.calculator.ThemeCallback;
import com.dalrera.calculator.b.ButtonStyler;

/**
 * Numeric buttons
 */
public class NumericContainer extends Fragment {


    /**
     * Callback to the host activity
     */
    ThemeCallback calculator;


    /**
     * Calculator buttons
     */

    private Button buttonNine;
    /**
     * Every button field stays null until findViews() runs from onActivityCreated().
     * setupClickListeners(), both style methods and setBackButtonText() all dereference these
     * fields.
     */
    private Button buttonZero;
    private Button buttonPlus;
    private Button buttonMinus;
    private Button buttonDivide;
    private Button buttonMultiply;
    private Button buttonEquals;
    private Button buttonDot;
    private Button buttonBack;
    private Button buttonOpenParen;
    private Button buttonCloseParen;
    private Button buttonExp;

    /**
     * buttonOne to buttonEight are assigned only in findViews(), like the fields above. buttonNine
     * is declared with the operator keys but is styled and wired as a digit.
     */
    private Button buttonOne;
    private Button buttonTwo;
    private Button buttonThree;
    private Button buttonFour;
    private Button buttonFive;
    private Button buttonSix;
    private Button buttonSeven;
    private Button buttonEight;


    /**
     * Styles the digit, equals and dot buttons
     */

    private void styleDigitButtons() {

        // Twelve buttons go here: the ten digits plus equals and dot, so equals and dot get the
        // secondary font rather than the operators' primary font.
        Button[] digitButtons = new Button[]{

                buttonOne, buttonTwo, buttonThree,
                buttonFour, buttonFive, buttonSix,
                buttonSeven, buttonEight, buttonNine,
                buttonZero, buttonEquals, buttonDot

        };

        for (int i = 0; i < digitButtons.length; i++) {

            ButtonStyler.applySecondaryFont(digitButtons[i]);
        }
    }


    /**
     * Styles the operator buttons using ButtonStyler as well
     */

    private void styleOperatorButtons() {

        // Eight buttons get the primary font, including back, both parentheses and exp, so no
        // button is in both arrays.
        Button[] operatorButtons = new Button[]{

                buttonPlus, buttonMinus, buttonDivide,
                buttonMultiply, buttonBack, buttonOpenParen,
                buttonCloseParen, buttonExp

        };

        for (int i = 0; i < operatorButtons.length; i++) {

            ButtonStyler.applyPrimaryFont(operatorButtons[i]);
        }
    }


    /**
     * SetListeners for button functionality
     */

    private void setupClickListeners() {


        // Numeric buttonZero
        buttonZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button's label text is what gets sent, so the text set in the layout decides
                // the input string; changing a label changes what onInput receives.
                calculator.onInput(buttonZero.getText().toString());

            }

        });

        // Numeric button 1
        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calculator.onInput(buttonOne.getText().toString());
            }
        });


        // Numeric button 2
        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calculator.onInput(buttonTwo.getText().toString());

            }
        });

        // Numeric button 3
        buttonThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calculator.onInput(buttonThree.getText().toString());

            }
        });

        // Numeric button 4
        buttonFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calculator.onInput(buttonFour.getText().toString());

            }
        });

        // Numeric button 5
        buttonFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calculator.onInput(buttonFive.getText().toString());

            }
        });


        // Numeric button 6
        buttonSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calculator.onInput(buttonSix.getText().toString());

            }
        });

        // Numeric button 7
        buttonSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calculator.onInput(buttonSeven.getText().toString());

            }
        });


        // Numeric button 8
        buttonEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calculator.onInput(buttonEight.getText().toString());
            }
        });


        // Numeric button 9
        buttonNine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calculator.onInput(buttonNine.getText().toString());

            }
        });

        // Plus button
        buttonPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Operators also send their label. If the label reaches TextContainer.handleInput,
                // it must match one of isOperator's strings exactly (for example "+") for that
                // method to treat it as an operator.
                calculator.onInput(buttonPlus.getText().toString());

            }
        });

        // Minus button
        buttonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calculator.onInput(buttonMinus.getText().toString());

            }
        });

        // multiple button
        buttonMultiply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For this label to count in TextContainer.isOperator it has to be exactly "×",
                // not the letter x.
                calculator.onInput(buttonMultiply.getText().toString());

            }
        });

        // divide button
        buttonDivide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calculator.onInput(buttonDivide.getText().toString());
            }
        });


        // dot button
        buttonDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calculator.onInput(buttonDot.getText().toString());

            }
        });

        // equal button
        buttonEquals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the other keys, equals sends no label; it only signals onEvaluate.
                calculator.onEvaluate();

            }
        });


        // CE/C button
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A label of "C" becomes "CE" before onBackspace runs, and any other label is left
                // alone. One click is enough, and later clicks see "CE".
                if (buttonBack.getText().toString().equals("C")) {

                    buttonBack.setText("CE");
                }

                calculator.onBackspace();

            }
        });


        // CE/C long press
        buttonBack.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A long press calls onClear rather than onBackspace.
                calculator.onClear();


                // The same C-to-CE switch happens after onClear, so a long press also leaves the
                // key reading "CE".
                if (buttonBack.getText().toString().equals("C")) {

                    buttonBack.setText("CE");

                }

                // Returning true consumes the long press, so no click follows it on release.
                return true;
            }
        });


        // openParenth button
        buttonOpenParen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The parenthesis keys send their labels through onInput, the same way the digits
                // do.
                calculator.onInput(buttonOpenParen.getText().toString());

            }
        });


        // closeParenth button
        buttonCloseParen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calculator.onInput(buttonCloseParen.getText().toString());

            }
        });


        // exp button
        buttonExp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calculator.onInput(buttonExp.getText().toString());

            }
        });

    }


    /**
     * Looks up the callback and the buttons from the host activity
     */

    private void findViews() {

        // The object from getActivity() must implement ThemeCallback, or this cast throws
        // ClassCastException.
        calculator = (ThemeCallback) getActivity();


        // Number Buttons
        buttonZero = (Button) getActivity().findViewById(R.id.btn_zero);
        // The buttons are looked up through getActivity(), not through the view inflated in onCreateView(). Each id
        // must be found there, or its field stays null and setupClickListeners fails when it
        // reaches that button.
        buttonOne = (Button) getActivity().findViewById(R.id.btn_one);
        buttonTwo = (Button) getActivity().findViewById(R.id.btn_two);
        buttonThree = (Button) getActivity().findViewById(R.id.btn_three);
        buttonFour = (Button) getActivity().findViewById(R.id.btn_four);
        buttonFive = (Button) getActivity().findViewById(R.id.btn_five);
        buttonSix = (Button) getActivity().findViewById(R.id.btn_six);
        buttonSeven = (Button) getActivity().findViewById(R.id.btn_seven);
        buttonEight = (Button) getActivity().findViewById(R.id.btn_eight);
        buttonNine = (Button) getActivity().findViewById(R.id.btn_nine);

        // sub operators
        buttonPlus = (Button) getActivity().findViewById(R.id.btn_plus);
        buttonMinus = (Button) getActivity().findViewById(R.id.btn_minus);
        buttonDivide = (Button) getActivity().findViewById(R.id.btn_divide);
        buttonMultiply = (Button) getActivity().findViewById(R.id.btn_multiple);
        buttonEquals = (Button) getActivity().findViewById(R.id.btn_equal);
        buttonDot = (Button) getActivity().findViewById(R.id.btn_dot);
        buttonBack = (Button) getActivity().findViewById(R.id.btn_back);
        buttonOpenParen = (Button) getActivity().findViewById(R.id.btn_openPar);
        buttonCloseParen = (Button) getActivity().findViewById(R.id.btn_closePar);
        buttonExp = (Button) getActivity().findViewById(R.id.btn_exp);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system adds the returned view to container
        // itself. Passing true would make inflate return container instead of the new view.
        return inflater.inflate(R.layout.numeric_fragment, container, false);
    }


    /**
     * Sets the back key's label from outside, for example "C". It must be called after
     * onActivityCreated(), because before that buttonBack is null and this line throws
     * NullPointerException. A "C" label is later turned into "CE" by the next click or long press.
     */
    public void setBackButtonText(String label) {

        buttonBack.setText(label);

    }


    /**
     * Finds views and sets up click listeners
     * @param savedInstanceState
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // findViews() must come before setupClickListeners(), because the listeners are attached
        // to the fields that findViews() fills in.
        super.onActivityCreated(savedInstanceState);
        findViews();
        setupClickListeners();
    }


    /**
     * Applies the button styles
     */

    @Override
    public void onResume() {
        // onResume() runs after onActivityCreated(), so by this point the button fields are
        // already set.
        super.onResume();

        // The styles are applied again every time onResume() runs.
        styleOperatorButtons();
        // The two arrays share no button, so the order of these two calls does not change the
        // result.
        styleDigitButtons();
    }


}
