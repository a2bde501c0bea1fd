package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.renvaren.app.android.scripture.R;

/**
 * A calculator that also reports each text entered before "="
 */
public class CalculatorFragment extends Fragment {

    public interface CalculatorListener {
        void onTokenReady(String token);

        void onFinishRequested();
    }

    private static final String KEYS = "789÷456×123−C0=+";

    private CalculatorListener listener;
    private TextView display;
    private String entry = "";
    private String number = "";
    private double total;
    private char operator;

    public static CalculatorFragment newInstance() {
        return new CalculatorFragment();
    }

    public void setListener(CalculatorListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calculator_fragment, container, false);
        display = view.findViewById(R.id.calculator_display);
        ViewGroup keys = view.findViewById(R.id.calculator_keys);
        for (char key : KEYS.toCharArray()) {
            Button button = new Button(requireContext());
            button.setText(String.valueOf(key));
            button.setOnClickListener(v -> press(key));
            keys.addView(button);
        }
        return view;
    }

    private void press(char key) {
        if (Character.isDigit(key)) {
            number += key;
            entry += key;
            display.setText(number);
        } else if (key == 'C') {
            total = 0;
            operator = 0;
            number = "";
            entry = "";
            display.setText("0");
        } else if (key == '=') {
            String token = entry;
            total = calculate();
            operator = 0;
            number = "";
            entry = "";
            display.setText(format(total));
            listener.onTokenReady(token);
        } else {
            total = calculate();
            operator = key;
            number = "";
            entry += key;
            display.setText(format(total));
        }
    }

    /**
     * @return The pending operation applied to the total and the number entered since
     */
    private double calculate() {
        if (number.isEmpty()) {
            return total;
        }
        double value = Double.parseDouble(number);
        switch (operator) {
            case '+':
                return total + value;
            case '−':
                return total - value;
            case '×':
                return total * value;
            case '÷':
                return total / value;
            default:
                return value;
        }
    }

    private static String format(double value) {
        return value == (long) value ? Long.toString((long) value) : Double.toString(value);
    }
}
