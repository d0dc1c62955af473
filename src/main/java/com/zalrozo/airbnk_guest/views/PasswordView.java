/*
 * Collects a code of up to max characters through an EditText with a hidden cursor and mirrors
 * each character into one of ten TextView boxes. Typed text moves into stringBuffer and the
 * EditText is emptied after each change, so the buffer holds the real input and inputContent is
 * its string copy. A delete key press removes the last buffered character through onKeyDelete,
 * which uses count as its position.
 */
package com.zalrozo.airbnk_guest.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;

public class PasswordView extends RelativeLayout {

    private LinearLayout view_add;
    private EditText editText;
    /**
     * Ten boxes, so max and any string given to setEditText must stay at ten characters or fewer.
     */
    private TextView[] textViews = new TextView[10];
    private StringBuffer stringBuffer = new StringBuffer();
    private String inputContent;
    /**
     * Position used by the next delete. It equals the buffer length after input and becomes max
     * after a delete on an empty buffer.
     */
    private int  count = 6;
    private int max =6;


    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context,R.layout.activity_password_view,this);
        editText =  findViewById(R.id.item_edittext);
        view_add =  findViewById(R.id.view_add);
        textViews[0] =  findViewById(R.id.one);
        textViews[1] =  findViewById(R.id.two);
        textViews[2] =  findViewById(R.id.three);
        textViews[3] =  findViewById(R.id.four);
        textViews[4] =  findViewById(R.id.five);
        textViews[5] =  findViewById(R.id.six);
        textViews[6] =  findViewById(R.id.seven);
        textViews[7] =  findViewById(R.id.eight);
        textViews[8] =  findViewById(R.id.nigne);
        textViews[9] =  findViewById(R.id.ten);
        editText.setCursorVisible(false);
        setListener();
    }

    public void addView(){
        view_add.setVisibility(VISIBLE);
    }
    public  void setMax(int th)
    {
        max = th;
        count = th;
    }
    public int getMax()
    {
        return max;
    }

    public void clearEditText(){
        stringBuffer.delete(0, stringBuffer.length());
        inputContent = stringBuffer.toString();
        for(int i = 0;i < textViews.length;i++){
            textViews[i].setText("");
        }
    }
    /**
     * Replaces the content from code by clearing all boxes, loading string into the buffer and
     * filling one box per character.
     */
    public void setEditText(String string){
        editText.setText("");
        stringBuffer.delete(0,max);
        for (int i = 0; i < textViews.length; i++){
            textViews[i].setText("");
        }
        stringBuffer.append(string);
        count = stringBuffer.length();
        inputContent = string;
        for (int i = 0;i < inputContent.length(); i++){
            String index = String.valueOf(inputContent.charAt(i));
            textViews[i].setText(index);
        }
    }
    public String getEditContent(){
        return inputContent;
    }

    private void  setListener(){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                Log.i("airbnk", "count111112:"+count + ";"+stringBuffer.length());
                // Clearing the EditText below calls this callback again with empty text, which
                // this check ignores.
                if(!content.equals("")){
                    if(stringBuffer.length() > max-1){
                        editText.setText("");
                        return;
                    }
                    // Only as many characters as fit are kept, e.g. pasting "12345" with max 6 and
                    // 4 already buffered appends "12".
                    stringBuffer.append(editable, 0, Math.min(editable.length(), max - stringBuffer.length()));
                    editText.setText("");
                    count = stringBuffer.length();
                    inputContent = stringBuffer.toString();
                    for(int i = 0; i < stringBuffer.length(); i++){
                        textViews[i].setText(String.valueOf(inputContent.charAt(i)));
                    }
                }
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both results of onKeyDelete consume the key, so the EditText never handles
                // delete itself.
                if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
                    if(onKeyDelete())
                        return true;
                    else
                        return true;
                }
                return false;
            }
        });
    }


    //Delete
    public boolean onKeyDelete() {
        if (count == 0) { //count的大小保存只有文字输入框长度的范围内按删除键的时候才生效
            count = max;
            return true;
        }
        if(stringBuffer.length() > 0){
            // Removes the character before count, then blanks the box at the new length, e.g.
            // buffer "1234" with count 4 becomes "123" and box index 3 is cleared.
            stringBuffer.delete(count-1, count);
            count--;
            inputContent = stringBuffer.toString();
            textViews[stringBuffer.length()].setText("");
        }
        return false;
    }
}
