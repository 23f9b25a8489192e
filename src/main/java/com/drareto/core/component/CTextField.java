/*
 * Implements a keypad text field drawn on a Canvas, using multi-tap entry: each digit key cycles
 * through its row in charSet, and a repeat press of the same key replaces the character just
 * typed. Star deletes, pound switches the input mode and left/right move a caret. The text lives
 * in dataBufferTemp, and the caret sits between leftSideChar and rightSideChar, where -1 on the
 * right means the end of the text. extraLeftChars and extraRightChars count the characters
 * scrolled out of view on each side. doKeyPressed runs one key handler, then checkStringAgain,
 * then refreshes extraChars, which doPaint needs to size its visible slice. Each tap schedules a
 * TimerDisplay, which clears keyTapOn and prevKey 1.5 seconds later and so closes the multi-tap
 * window.
 */
package com.drareto.core.component;

import com.drareto.indiscribe.IndicFont;
import com.drareto.utils.Key;
import com.drareto.utils.consts.AppsConst;
import com.drareto.utils.graphics.GraphicUtils;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class CTextField {

	private boolean isTextFieldDisabled;
	public static int TF_HEIGHT_DEFAULT = 20;
	private int tX, tY, tH, tW;
	public int tType;
	private StringBuffer dataBufferTemp;
	/**
	 * Row index equals the digit pressed, and the last entry of each row is the digit itself,
	 * which NUMERIC mode always takes.
	 */
	private static final char[][] charSet = {
		{ ' ', '0' },
		{ '.', ',', '@', '_', '1' },
		{ 'a', 'b', 'c', '2' },
		{ 'd', 'e', 'f', '3' },
		{ 'g', 'h', 'i', '4' },
		{ 'j', 'k', 'l', '5' },
		{ 'm', 'n', 'o', '6' },
		{ 'p', 'q', 'r', 's', '7' },
		{ 't', 'u', 'v', '8' },
		{ 'w', 'x','y', 'z', '9'},
		};

	/**
	 * processNumKey enforces this limit; once the buffer is full, only a repeat press that
	 * replaces a character in place is accepted.
	 */
	private int MAX_NAME_LEN = 10;
	public  int inputMode;

	// mode
	public static final short LOWER_CASE = 1;
	public static final short UPPER_CASE = 2;
	public static final short NUMERIC = 3;
	public static final short PASSWORD = 4;

	// state
	private static final int EDIT = 0;
	private static final int LEFT = 1;
	private static final int RIGHT = 2;
	private static final int CLEAR = 11;
	private static final int FORWARD = 10;
	private int mode = FORWARD;
	public int prevKey;
	private int keyCnt;
	/**
	 * leftSideChar is the index just before the caret (-1 at the start); rightSideChar is the
	 * index just after it, -1 meaning the caret is past the last character.
	 */
	private int leftSideChar;
    private int rightSideChar;
	private int leftMargin;
	private int strYPos;
	public boolean keyTapOn;
	private Timer hstimer;
	private TimerTask hstimerTask;

	
	/**
	 * extraChars must equal extraLeftChars + extraRightChars before doPaint runs, since it sizes
	 * charArray.
	 */
	private int extraLeftChars;
	private int extraRightChars;
	private int extraChars;
    private int curX;
	private    Timer blinkCursorTimer;
    public     TimerTask blinkCursorTimertask;
    public     boolean isBlinkCursor;
    char []charArray;
    /**
     * Pixel width of the text drawn by the last doPaint, used by processNumKey to decide whether a
     * new character overflows the box.
     */
    int	displayEndCharX;
    /**
     * Geometry stays zero until setTextFieldParam supplies it.
     */
    public CTextField() {
    	curX=tX+leftMargin;
    	dataBufferTemp = new StringBuffer();
    	initTextField();
    }

	/**
	 * Resets caret, scroll and mode state but leaves the buffer alone, which is why clearTextField
	 * swaps the buffer first.
	 */
	public void initTextField(){
		inputMode=tType;//to set input mode; run time selected
		leftSideChar = -1;
    	rightSideChar = -1;
		prevKey = -1;
		keyCnt = -1;
		extraLeftChars = 0;
		extraRightChars = 0;
		extraChars = 0;
		mode = FORWARD;
		leftMargin = 5;
		curX =tX+leftMargin;
		strYPos = tY + (tH - IndicFont.getFont().getHeight()) / 2;
	}
	
	public void setTextFieldDisabled(boolean isDisabled){
		// On disabling, the current text is reloaded through setTextFieldString so the view
		// scrolls back to the start.
		if(isDisabled && !isTextFieldDisabled){
			mode = FORWARD;
			setTextFieldString(getTextFieldString());
		}
		isTextFieldDisabled=isDisabled;
	}
	
	public boolean isTextFieldDisabled(){
		return isTextFieldDisabled;
	}

	public void setTextFieldType(int type){
		tType=type;
	}
	
	public int getTextFieldType(){
		return tType;
	}

	public IndicFont getTextFieldFont(){
		return IndicFont.getFont();
	}
	
	public int getTextFieldY(){
		return tY;
	}

	public void clearTextField(){
		// Replaces the buffer with an empty one, then resets caret and scroll state.
		dataBufferTemp =new StringBuffer();
		initTextField();
	}

	public String getTextFieldString(){
		if(dataBufferTemp!=null){
			return dataBufferTemp.toString();
		}
		return "";
	}

	/**
	 * Any exception from the font or buffer is caught here and dropped, so the English font flag
	 * may stay set.
	 */
	public void setTextFieldString(String str){
		try{
			IndicFont.getFont().setEng(true);//set english font
	    	dataBufferTemp.delete(0,dataBufferTemp.length());
	    	leftSideChar =-1;
	    	rightSideChar =-1;
	    	dataBufferTemp.append(str);
	    	if (!str.equals("")){
	    		mode = EDIT;
	    	}else{
	    		mode = FORWARD;
	    		rightSideChar = -1;
	    	}
		// Text that fits shows whole, with the caret at the end. With tW=100 and a margin of 5, it
		// fits when 7 + width < 88.
		if ((leftMargin+2)+IndicFont.getFont().getStringWidth(str) < tW-(2*leftMargin)-2) {
			extraRightChars = 0;
			extraLeftChars = 0;
			extraChars = 0;
			curX = tX + leftMargin;
			rightSideChar = str.length();
			leftSideChar = rightSideChar-1;
			mode = FORWARD;
			rightSideChar = -1;
		} else {
			// count how many characters fit in the visible width
			curX = leftMargin;
			// Each character takes its width plus 1 px. With 6 px characters, curX runs 5, 12, ...
			// 82; at 89 the next check 95 > 88 stops the loop, so countr=12. For a 20-character
			// string, 8 are hidden on the right and the caret sits after the 12th.
			extraLeftChars = 0;
			int countr=0;
			for(;countr<dataBufferTemp.length();countr++){
				if(curX+IndicFont.getFont().charWidth(dataBufferTemp.charAt(countr))>tW-(2*leftMargin)-2) break;
					curX=curX+IndicFont.getFont().charWidth(dataBufferTemp.charAt(countr))+1;
			}
			curX = tX + leftMargin;
			extraRightChars = dataBufferTemp.length() - countr;
			extraChars = extraRightChars;
			rightSideChar = countr;
			leftSideChar = rightSideChar-1;
		}
			IndicFont.getFont().setEng(false);
		} catch (Exception e) {
		}

	}
	
	public int getTextFieldHeight(){
		return tH;
	}

	public CTextField(int x, int y, int w, int h,int type) {
		tX = x;
		tY = y;
		tW = w;
		tH = TF_HEIGHT_DEFAULT;
		tType=type;
		dataBufferTemp = new StringBuffer();
		initTextField();//to initialize TextField
		inputMode=tType;//to set input mode; run time selected
	}

	public void setMaxLength(int len) {
		MAX_NAME_LEN = len;
	}

	// To get the Current input mode of the text field
	public int getInputMode() {
		// A PASSWORD field still in its starting PASSWORD mode reports LOWER_CASE, matching how
		// processPundKey treats that mode.
		if (tType==PASSWORD && inputMode == PASSWORD) {
			return LOWER_CASE;
		} else {
			return inputMode;
		}
	}

	protected void hideNotify() {
	}

	protected void showNotify() {
	}
	
	String str="";
	 char oldChar;
	/**
	 * The blink timer is created lazily on the first paint, firing every 500 ms.
	 */
	public void doPaint(Graphics g) {
		try{
			if (blinkCursorTimertask == null) {
				blinkCursorTimer = new Timer();
				/* Schedule blinkCursorTimer */
				blinkCursorTimertask = new BlinkTimerTask(blinkCursorTimer,
						this);
				blinkCursorTimer.schedule(blinkCursorTimertask, 500,
						500);
			}
		}catch(Exception e){e.printStackTrace();}
		try{
			IndicFont.getFont().setEng(true);
			clearScreen(g);
		g.setColor(AppsConst.COLOR_WHITE);
		g.fillRect(tX, tY, tW, tH);
		if(isTextFieldDisabled) g.setColor(AppsConst.COLOR_GREY);
		else g.setColor(AppsConst.COLOR_BLACK);
		g.drawRect(tX , tY , tW , tH );
			// Setting Text Color
			g.setColor(AppsConst.COLOR_BLACK);
			g.setClip(tX + leftMargin-2, tY, tW - (leftMargin), tH);
			// Copies only the visible slice, from extraLeftChars up to length − extraRightChars.
			charArray=new char[dataBufferTemp.length()-extraChars];
			dataBufferTemp.getChars(extraLeftChars, dataBufferTemp.length()-extraRightChars, charArray, 0);
			try{
			// The caret x is margin + stringWidth + length, because every glyph is followed by a 1
			// px gap. For "ab" 12 px wide, that is tX+5+12+2.
			if(dataBufferTemp.length()==0)
				curX=tX + leftMargin;
			else	if(mode==FORWARD && dataBufferTemp.length()>0 && rightSideChar==-1){
				str=dataBufferTemp.toString().substring(extraLeftChars,dataBufferTemp.length()-extraRightChars);
				curX=tX + leftMargin+IndicFont.getFont().stringWidth(str)+str.length();
				if(tType==PASSWORD && !keyTapOn){
					
					// Password text is measured as asterisks. While keyTapOn is set, the last
					// typed character is drawn in clear, so its real width replaces one asterisk.
					curX=tX + leftMargin+str.length()*IndicFont.getFont().charWidth('*')+str.length();
				}else if(tType==PASSWORD && keyTapOn){
					curX=tX + leftMargin+(str.length()-1)*IndicFont.getFont().charWidth('*')+str.length()-1+IndicFont.getFont().charWidth(dataBufferTemp.charAt(leftSideChar));
				}
			}else  if (mode==CLEAR && dataBufferTemp.length()>0) {				
				// After a deletion, the caret follows the character left of it.
				str=dataBufferTemp.toString().substring(extraLeftChars,leftSideChar+1);
				curX=tX + leftMargin+IndicFont.getFont().stringWidth(str)+str.length();
				if(tType==PASSWORD && !keyTapOn){
					curX=tX + leftMargin+str.length()*IndicFont.getFont().charWidth('*')+str.length();
				}
		}
			else if(dataBufferTemp.length()>0 && rightSideChar!=-1 && extraLeftChars < rightSideChar){
				// The caret sits before rightSideChar, so only the visible characters up to it are
				// measured.
				str=dataBufferTemp.toString().substring(extraLeftChars,rightSideChar);
				curX=tX + leftMargin+IndicFont.getFont().stringWidth(str)+str.length();
				if(tType==PASSWORD && !keyTapOn){
					curX=tX + leftMargin+str.length()*IndicFont.getFont().charWidth('*')+str.length();
				}else if(tType==PASSWORD && keyTapOn){
					curX=tX + leftMargin+(str.length()-1)*IndicFont.getFont().charWidth('*')+str.length()-1+IndicFont.getFont().charWidth(dataBufferTemp.charAt(leftSideChar));
				}
			}
			}catch (Exception e) {
				e.printStackTrace();
			}
				// Painting Text Data String
			int tempx=tX + leftMargin;
				for(int i=0;i <charArray.length && i<dataBufferTemp.length()-(extraChars-extraLeftChars);i++){
				// In a PASSWORD field, every character becomes '*' except, during a tap, the one
				// at leftSideChar.
				if((tType == PASSWORD && !keyTapOn)||(tType == PASSWORD && keyTapOn && i!=leftSideChar-extraLeftChars)){
					IndicFont.getFont().setEng(true);//set english font
					int wdt= IndicFont.getFont().charWidth('*');
					IndicFont.drawStringASCII(g,"*",tempx+1,strYPos+1,Graphics.LEFT | Graphics.TOP, false);
					tempx+=wdt;
				}else{
					IndicFont.getFont().setEng(true);//set english font
					int wdt= IndicFont.getFont().charWidth(charArray[i]);
					IndicFont.drawStringASCII(g,charArray[i]+"",tempx+1,strYPos+1,Graphics.LEFT | Graphics.TOP, false);
					tempx+=wdt;
				}
				tempx++;
			}
				// Saved for processNumKey's overflow test.
				displayEndCharX=(tempx-tX-leftMargin);
			// The clip is reset to the whole canvas so the cursor image is drawn outside the text
			// clip, centred on half the default height.
			g.setClip(0, 0, GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);
			if(!isTextFieldDisabled)
			if(isBlinkCursor){
				g.drawImage(AppsConst.img_curser,curX,tY+TF_HEIGHT_DEFAULT/2,Graphics.HCENTER | Graphics.VCENTER);
			}
		IndicFont.getFont().setEng(false);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void clearScreen(Graphics g) {
		g.setColor(AppsConst.COLOR_WHITE);
	}
	
	/**
	 * Height is forced to TF_HEIGHT_DEFAULT, and curX is only recomputed when it is still 0.
	 */
	public void setTextFieldParam(int x,int y, int w, int h,int type) {
		tX = x;
		tY = y;
		tW = w;
		tH = TF_HEIGHT_DEFAULT;
		tType=type;
		inputMode=tType;
		leftMargin=5;
		if(curX==0)
			curX =tX+leftMargin;
		// To calculate the start y position for drawing string inside the box
		// of text field
		strYPos = tY + (tH - IndicFont.getFont().getHeight()) / 2;
	}
	
	/**
	 * Recomputes strYPos so the text stays vertically centred in the box.
	 */
	public void setStartY(int fY) {
		tY = fY;
		// To calculate the start y position for drawing string inside the box
		// of text field
		strYPos = tY + (tH - IndicFont.getFont().getHeight()) / 2;
	}
	

	/**
	 * Returns false only for KEY_CLEAR on an empty buffer, so the caller can act on that key
	 * itself.
	 */
	public boolean doKeyPressed(int keyCodeTemp) {
		switch(keyCodeTemp){
		case Key.KEY_LEFT:
			processKeyLeft();
			break;
		case Key.KEY_RIGHT:
			processKeyRight();
			break;		
		case Key.KEY_CLEAR:
			if(ProcesStarKey()==-1)
				return false;
			break;
		case Key.KEY_UP:
			processKeyUp();
			break;
		case Key.KEY_DOWN:
			processKeyDown();
			break;
		case Canvas.KEY_POUND:
			processPundKey();
			break;
		case Canvas.KEY_NUM0:
		case Canvas.KEY_NUM1:
		case Canvas.KEY_NUM2:
		case Canvas.KEY_NUM3:
		case Canvas.KEY_NUM4:
		case Canvas.KEY_NUM5:
		case Canvas.KEY_NUM6:
		case Canvas.KEY_NUM7:
		case Canvas.KEY_NUM8:
		case Canvas.KEY_NUM9:
			processNumKey(keyCodeTemp);
			break;
		case Canvas.KEY_STAR:
			ProcesStarKey();
			break;
		}
		// The scroll is re-checked after every key, then extraChars is rebuilt for doPaint.
		checkStringAgain();
		extraChars=extraLeftChars+extraRightChars;
		return true;
	}

	
	/**
	 * Deletes the character before the caret, even when the buffer is empty. Mode and prevKey are
	 * reset first, so any multi-tap sequence ends. One hidden character is released from the left
	 * first, else from the right, keeping the visible count steady.
	 */
	public int ProcesStarKey() {
		mode=CLEAR;
		prevKey = -1;
		keyCnt = 0;
		
		if (dataBufferTemp.length() == 0) {
			return -1;
		}
		
		if (leftSideChar >= 0) {			
			if(extraLeftChars>0){
				extraLeftChars--;
			}else if(extraRightChars>0){
				extraRightChars--;
			}
			
			dataBufferTemp.deleteCharAt(leftSideChar);
			
			leftSideChar--;
			
			if(rightSideChar>-1)
			rightSideChar--;
			if(dataBufferTemp.length()==0)
				rightSideChar=-1;
		}
		return 0;
	}
	/**
	 * Cycles LOWER_CASE → UPPER_CASE → NUMERIC → LOWER_CASE, while NUMERIC fields never change. A
	 * PASSWORD field in PASSWORD mode counts as LOWER_CASE, so its first press gives UPPER_CASE.
	 */
	private int processPundKey() {
		if (tType == NUMERIC) {
			return 0;
		}
		if (tType == PASSWORD && inputMode == PASSWORD) {
			inputMode = LOWER_CASE;
		}
		inputMode++;
		if (inputMode > NUMERIC) {
			inputMode = LOWER_CASE;
		}
		return 0;
	}

	private int processNumKey(int numKeyCodeTemp) {
		if ( dataBufferTemp.length() < MAX_NAME_LEN
				|| (dataBufferTemp.length() == MAX_NAME_LEN
						&& (prevKey == numKeyCodeTemp && (inputMode != NUMERIC)))) {
			mode = FORWARD;
			// Canvas KEY_NUM0..KEY_NUM9 are the character codes '0'..'9', so this yields the
			// charSet row.
			int index = numKeyCodeTemp - '0';
			// On a repeat press in a non-numeric mode, keyCnt advances and wraps to 0. For key 2
			// in lower case, presses give a, b, c, 2, then a again. A PASSWORD field pins key 0 to
			// entry 1, the digit.
			if (prevKey == numKeyCodeTemp && (inputMode != NUMERIC)) {
				if (tType == PASSWORD && index == 0) {
					keyCnt = 1;
				} else {
					if (keyCnt + 1 < charSet[index].length) {
						keyCnt++;
					} else {
						keyCnt = 0;
					}
				}
				oldChar = dataBufferTemp.charAt(leftSideChar);
				// Subtracting 32 turns 'a'..'z' into 'A'..'Z'. It is skipped for the digit entry
				// and for keys 0 and 1, whose rows hold punctuation.
				if ((inputMode == UPPER_CASE)
						&& (keyCnt < charSet[index].length - 1
								&& numKeyCodeTemp != Canvas.KEY_NUM0 && numKeyCodeTemp != Canvas.KEY_NUM1)) {
					// subtracting 32 converts a small letter to a capital letter
					dataBufferTemp.setCharAt(leftSideChar, (char) (charSet[index][keyCnt] - 32));

				} else if ((inputMode == PASSWORD)
						|| (inputMode == LOWER_CASE)
						|| (((inputMode == UPPER_CASE) && (keyCnt == charSet[index].length - 1))
								|| (((inputMode == UPPER_CASE) && ((numKeyCodeTemp == Canvas.KEY_NUM0) || (numKeyCodeTemp == Canvas.KEY_NUM1)))))) {
					dataBufferTemp.setCharAt(leftSideChar, charSet[index][keyCnt]);
				}
			} else {
				if (tType == PASSWORD && index == 0) {
					keyCnt = 1;
				} else {
					keyCnt = 0;
				}
				// With the caret at the end, the character is appended; otherwise it is inserted
				// at rightSideChar.
				if (rightSideChar == -1) {
					if ((inputMode == UPPER_CASE)
							&& (keyCnt < charSet[index].length - 1
									&& numKeyCodeTemp != Canvas.KEY_NUM0 && numKeyCodeTemp!=Canvas.KEY_NUM1)) {
						dataBufferTemp.append((char)(charSet[index][keyCnt]-32));
					} else if ((inputMode == PASSWORD)
							|| (inputMode == LOWER_CASE)
							|| (((inputMode == UPPER_CASE) && (keyCnt == charSet[index].length - 1))
									|| (((inputMode == UPPER_CASE) && ((numKeyCodeTemp == Canvas.KEY_NUM0) || (numKeyCodeTemp == Canvas.KEY_NUM1)))))) {

						dataBufferTemp.append(charSet[index][keyCnt]);

					} else if (inputMode == NUMERIC) {
						dataBufferTemp.append(charSet[index][charSet[index].length - 1]);
					}
				} else {
					mode = EDIT;
					if ((inputMode == UPPER_CASE)
							&& (keyCnt < charSet[index].length - 1
									&& numKeyCodeTemp != Canvas.KEY_NUM0 && numKeyCodeTemp!=Canvas.KEY_NUM1)) {
						dataBufferTemp.insert(rightSideChar,(char)(charSet[index][keyCnt] - 32));
					} else if ((inputMode == PASSWORD)
							|| (inputMode == LOWER_CASE)
							|| (((inputMode == UPPER_CASE) && (keyCnt == charSet[index].length - 1))
									|| (((inputMode == UPPER_CASE) && ((numKeyCodeTemp == Canvas.KEY_NUM0) || (numKeyCodeTemp == Canvas.KEY_NUM1)))))) {
						dataBufferTemp.insert(rightSideChar,charSet[index][keyCnt]);
					} else if (inputMode == NUMERIC) {
						dataBufferTemp.insert(rightSideChar,charSet[index][charSet[index].length - 1]);
					}
				}
			}			
			
			// Only letter entries are checked for overflow here. A fresh press that would pass the
			// box edge hides one more character: on the right if the caret is at the start, else
			// on the left.
			if ((inputMode == UPPER_CASE)
					&& (keyCnt < charSet[index].length - 1 && numKeyCodeTemp != Canvas.KEY_NUM0 && numKeyCodeTemp!=Canvas.KEY_NUM1)) {

			} else if ((inputMode == PASSWORD)
					|| (inputMode == LOWER_CASE)
					|| (((inputMode == UPPER_CASE) && (keyCnt == charSet[index].length - 1))
							|| (((inputMode == UPPER_CASE) && ((numKeyCodeTemp == Canvas.KEY_NUM0) || (numKeyCodeTemp == Canvas.KEY_NUM1)))))) {
				IndicFont.getFont().setEng(true);//set english font
					if (displayEndCharX + IndicFont.getFont().charWidth(charSet[index][keyCnt])+1 >= tW -(2*leftMargin)-2) {

					if (prevKey != numKeyCodeTemp) {
						if(leftSideChar==-1)
							extraRightChars++;
						else
							extraLeftChars++;
					}
				}
				if(leftSideChar==-1){
				}
				IndicFont.getFont().setEng(false);// unset english font
			} else if (inputMode == NUMERIC) {

			}
			// At the end, leftSideChar follows the last character. Mid-text inserts advance both
			// indices, except on a repeat press, which replaced a character in place; NUMERIC
			// presses always insert.
			if(rightSideChar==-1){
				leftSideChar = dataBufferTemp.length()-1;
				rightSideChar =-1;
			}else {
				if(prevKey != numKeyCodeTemp || inputMode == NUMERIC){
					leftSideChar++;
					rightSideChar++;
				}
			}
			prevKey = numKeyCodeTemp;
			if(hstimer!=null){
				hstimer.cancel();
			}
			// Reaching the last character or the length limit puts the caret back in end-of-text
			// form.
			if(leftSideChar==MAX_NAME_LEN-1 || leftSideChar==dataBufferTemp.length()-1){
				rightSideChar =-1;
			}
			// TimerDisplay fires after 1500 ms and clears prevKey, so a later press of the same
			// key starts a new character. Plain NUMERIC fields skip this because they never
			// repeat.
			if (inputMode == PASSWORD || inputMode == UPPER_CASE
					|| inputMode == LOWER_CASE
					|| (inputMode == NUMERIC && tType == PASSWORD)) {
				keyTapOn = true;
				hstimer = new Timer();
				hstimerTask = new TimerDisplay(hstimer,this);
				hstimer.schedule(hstimerTask, 1500, 1);
			}
		}
		return 0;
	}
	/**
	 * Up and down only close the multi-tap window.
	 */
	private int processKeyUp() {
		if (hstimer != null) {
			hstimer.cancel();
		}
			keyTapOn = false;
			prevKey = -1;
		return 0;
	}
	private int processKeyDown() {
		if (hstimer != null) {
			hstimer.cancel();
		}
			keyTapOn = false;
			prevKey = -1;
		return 0;
	}
	
	/**
	 * With nothing hidden on the left, the caret moves back by the character's width plus its 1 px
	 * gap. Otherwise the view scrolls one character instead and the caret x stays put.
	 */
	private int processKeyLeft() {
		mode=LEFT;
		if (hstimer != null) {
			hstimer.cancel();
		}
		keyTapOn = false;
		prevKey = -1;
		if (leftSideChar > -1) {
			if(extraLeftChars==0){
				IndicFont.getFont().setEng(true);//set english font
				curX =curX-IndicFont.getFont().charWidth(dataBufferTemp.charAt(leftSideChar));
				IndicFont.getFont().setEng(false);// unset english font
				curX--;
			}else{
				mode=FORWARD;
				extraLeftChars--;
				extraRightChars++;
			}
			rightSideChar=leftSideChar;
			leftSideChar--;
		}
		return 0;
	}

	
	/**
	 * Mirrors processKeyLeft. Once the caret passes the last character, rightSideChar becomes -1
	 * (end of text).
	 */
	private int processKeyRight() {
		mode=RIGHT;
		if (hstimer != null) {
			hstimer.cancel();
		}
		keyTapOn = false;
		prevKey = -1;
		if (rightSideChar >= 0 && dataBufferTemp.length()>0 && rightSideChar!=dataBufferTemp.length()) {
			
			if(extraRightChars==0 || rightSideChar<dataBufferTemp.length()-extraRightChars){
				IndicFont.getFont().setEng(true);//set english font
				curX=curX+IndicFont.getFont().charWidth(dataBufferTemp.charAt(rightSideChar));
				IndicFont.getFont().setEng(false);// unset english font
				curX++;
			}else{
				mode=FORWARD;
				extraLeftChars++;
				extraRightChars--;
			}
			leftSideChar=rightSideChar;
			if(leftSideChar<dataBufferTemp.length()-1){
				rightSideChar++;
			}else {
				rightSideChar=-1;
				mode=FORWARD;
			}
		}else{
			mode=FORWARD;
		}
		return 0;
	}
	/**
	 * Shifts the view by at most one character per call. With tW=100 the limit is 90 px: a visible
	 * slice of 90 or more hides one more character on the left. When the caret is mid-text and the
	 * previously hidden character would fit again, it is shown.
	 */
	private void checkStringAgain(){
		IndicFont.getFont().setEng(true);//set english font
		int width=IndicFont.getFont().stringWidth(dataBufferTemp.toString().substring(extraLeftChars,dataBufferTemp.length()-extraRightChars));
		width+=dataBufferTemp.length()-extraLeftChars-extraRightChars;
		if(width>=tW-(2*leftMargin) && !isTextFieldDisabled){
			extraLeftChars++;
		}else if(!isTextFieldDisabled && extraLeftChars>0 && rightSideChar > -1 && width+IndicFont.getFont().charWidth(dataBufferTemp.charAt(extraLeftChars-1))+1 <tW-(2*leftMargin)  ){
			extraLeftChars--;
		}
		IndicFont.getFont().setEng(false);
	}

}
