/*
 * Lets the user lay one of twelve flag images over a photo, set the overlay's opacity, add styled
 * and coloured text, and save the result as a JPEG. The photo comes from the static
 * Select_Activity.photo. The overlay sits in mainImage, whose alpha follows opacitySeekBar, and
 * clikme swaps its image. The text dialog edits Preview_Text and main_txt directly, and its OK
 * button commits the text to main_txt and shows the tick and cross controls. Saving captures
 * drawingFrame into the static bitmaps field, writes it under HoliPics on external storage and
 * opens Share_Image, and flag_save blocks a second save until clikme picks a new overlay.
 */
package com.ct.holicolours;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectedImageActivity extends Activity{
	/**
	 * mainImage holds the flag overlay chosen in clikme, and photoImage shows the picked photo
	 * with a MultiTouchListener attached.
	 */
	ImageView mainImage,photoImage;
	EditText enterhere;
	/**
	 * Preview_Text, enterhere and the two textpage buttons are reassigned to the views of each new
	 * dialog the text button opens, so they always refer to the latest dialog.
	 */
	TextView save,text,tattoo,cross,tick,Preview_Text,textpage_ok_btn,textpage_color_btn,main_txt;
	int value=0;
	/**
	 * flag is 1 when the next tattoo tap should show the overlay strip and seekbar, and 2 when it
	 * should hide the strip. flag_save becomes 1 after a successful save and is reset to 0 by
	 * clikme.
	 */
	int flag=1,flag_save=0;
	 HorizontalScrollView horizontalScroll;
     TextView styleBtn1, styleBtn2, styleBtn3, styleBtn4, styleBtn5, styleBtn6, styleBtn7, styleBtn8, styleBtn9;
     LinearLayout strip1;
     SeekBar opacitySeekBar;
     int isCheckedValue = 1;
     /**
      * The last non-empty text accepted by the dialog's OK button. The tick button writes it back
      * into main_txt.
      */
     String acceptedText;
     int counter,offsetX;
     FileOutputStream fileOutput;
     TextView home, share, whatsapp;
     int img;
     /**
      * Loaded once in onCreate and shared by every dialog, style button n applies typeface n.
      */
     Typeface typeface1,typeface2,typeface3,typeface4,typeface5,typeface6,typeface7,typeface8,typeface9;
     String typedText1,typedText2,typedText3,typedText4,typedText5,typedText6,typedText7,typedText8,typedText9;
     String label1,label2,label3,label4,label5,label6,label7,label8,label9;
     Bitmap previewBitmap;
    /**
     * Set by save() to the captured frame. It is public and static, so it outlives this activity
     * instance and can be reached from other classes.
     */
    public static   Bitmap bitmaps;
    /**
     * drawingFrame is the view whose drawing becomes the saved image.
     */
    FrameLayout drawingFrame, saveLayout;
    String path;
    /**
     * Fades a tapped view from fully opaque to 0.2 alpha as touch feedback.
     */
    private AlphaAnimation buttonClickeffect;
    AdClass ad=new AdClass();
    Bitmap bmap;
    /**
     * txtmove wraps main_txt. It stays invisible until the dialog's OK button accepts some text.
     */
    LinearLayout layout,txtmove;
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_image);
        buttonClickeffect = new AlphaAnimation(1F, 0.2F);
        layout=(LinearLayout)findViewById(R.id.admobAD);
        // The strip returned by AdClass is added to the admobAD container before the banner call.
        strip1=ad.layout_strip(this);
        layout.addView(strip1);
    	ad.AdMobBanner(this);
    	mainImage=(ImageView)findViewById(R.id.imageview_view);
    	photoImage=(ImageView)findViewById(R.id.imageview_view1);
        saveLayout = (FrameLayout) findViewById(R.id.layout_save);
        opacitySeekBar=(SeekBar)findViewById(R.id.seekBar1);
    	drawingFrame = (FrameLayout) findViewById(R.id.fl1);
        save=(TextView)findViewById(R.id.TextView_Save);
        cross=(TextView)findViewById(R.id.btn_cancel_text_id);
        tick=(TextView)findViewById(R.id.btn_ok_text_id);
        main_txt=(TextView) findViewById(R.id.text_pic_dis_id);
        txtmove=(LinearLayout)findViewById(R.id.relative_main_18);
        
        // createFromAsset throws if an asset is missing, so a missing font stops onCreate here.
        typeface1 = Typeface.createFromAsset(getAssets(),"peacock1.otf");
        typeface2 = Typeface.createFromAsset(getAssets(),"peacock2.ttf");
        typeface3 = Typeface.createFromAsset(getAssets(),"peacock3.ttf");
        typeface4 = Typeface.createFromAsset(getAssets(),"peacock4.ttf");
        typeface5 = Typeface.createFromAsset(getAssets(),"peacock5.otf");
        typeface6 = Typeface.createFromAsset(getAssets(),"peacock6.otf");
        typeface7 = Typeface.createFromAsset(getAssets(),"peacock7.otf");
        typeface8 = Typeface.createFromAsset(getAssets(),"peacock8.ttf");
        typeface9 = Typeface.createFromAsset(getAssets(),"peacock10.ttf");
        
        txtmove.setVisibility(View.INVISIBLE);
        txtmove.setOnTouchListener(new MultiTouchListener());
        
        // The static photo is read once, at creation. A null value leaves photoImage without an
        // image.
        photoImage.setImageBitmap(Select_Activity.photo);
        photoImage.setOnTouchListener(new MultiTouchListener());
        
        // The overlay starts at the seekbar's initial progress, so the image matches the bar
        // before its first move. ImageView.setAlpha(int) takes 0 to 255, so a progress of 128
        // gives roughly half opacity.
        int	alpha=opacitySeekBar.getProgress();
		opacitySeekBar.setOnSeekBarChangeListener(barOpacityOnSeekBarChangeListener);
    	mainImage.setAlpha(alpha);
    	horizontalScroll = (HorizontalScrollView) findViewById(R.id.h1);
    	text=(TextView)findViewById(R.id.TextView_txt);
	    tattoo=(TextView)findViewById(R.id.TextView_Tattoo);
	    tattoo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first tap shows both the strip and the seekbar. The next tap hides only the
				// strip and leaves the seekbar visible.
				if(flag==1){
                	v.startAnimation(buttonClickeffect);
			        value=0;
                	counter=0;
                	horizontalScroll.setVisibility(View.VISIBLE);
                	opacitySeekBar.setVisibility(View.VISIBLE);
                	flag=2;
                }
                else{
                	horizontalScroll.setVisibility(View.INVISIBLE);
                	flag=1;
                }
			}
		});
       
	    // Starts Select_Activity with no flags, so this activity stays on the back stack. The back
	    // key in onKeyDown clears the task instead.
	    findViewById(R.id.TextView_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), Select_Activity.class));
			}
		});
	    save.setOnClickListener(new View.OnClickListener() {
	    	
	    	@Override
	    	public void onClick(View v) {
	    		// The interstitial is requested on every tap, including taps that only end in the
	    		// "already saved" toast.
	    		ad.AdMobInterstitial1(SelectedImageActivity.this);
	    		horizontalScroll.setVisibility(View.INVISIBLE);
	    		opacitySeekBar.setVisibility(View.INVISIBLE);
	    		if(flag_save==0){
	    		// save() shows its own error toast and returns false when capturing or writing
	    		// fails; then Share_Image is not started and flag_save stays 0.
	    		if(!save()) return;
	    		Intent saveintent = new Intent(getApplicationContext(), Share_Image.class);
	        	startActivity(saveintent);
	        	flag_save=1;
	    		}
	    		else{
	    			Toast.makeText(getApplicationContext(), "Image is Already Saved", Toast.LENGTH_LONG).show();
	    		}
	    	}
	    });
	    
	    // Each tap builds a fresh full-screen dialog and rebinds the shared fields and listeners
	    // to its views.
	    text.setOnClickListener(new View.OnClickListener() {
			 
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.GINGERBREAD)
			@Override
			public void onClick(View v) {
				v.startAnimation(buttonClickeffect);
				opacitySeekBar.setVisibility(View.INVISIBLE);
				final Dialog dialog=new Dialog(SelectedImageActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
      			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      			dialog.setContentView(R.layout.text_page_pics);
      			
      			textpage_ok_btn = (TextView) dialog.findViewById(R.id.ok_btn_id);
      			textpage_color_btn=(TextView) dialog.findViewById(R.id.ok_btn_id1);
      			Preview_Text=(TextView) dialog.findViewById(R.id.text_preview_id);
      			
      			enterhere=(EditText) dialog.findViewById(R.id.editText1_id_text);
      			// The same watcher instance is added to each new dialog's EditText, and it writes
      			// into whichever Preview_Text is current.
      			enterhere.addTextChangedListener(inputTextWatcher);

                // pick the text colour
                textpage_color_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
 
                        // The picker opens on rgb(68, 136, 204). A chosen colour goes straight to
                        // main_txt as well as the preview, so it stays even if the dialog is left
                        // without pressing OK.
                        HSVColorPickerDialog cpd = new HSVColorPickerDialog(SelectedImageActivity.this, Color.rgb(68, 136, 204),
                                new HSVColorPickerDialog.OnColorSelectedListener() {
                            @Override
                            public void colorSelected(Integer color) {
                               Preview_Text.setTextColor(color);
                               main_txt.setTextColor(color);
                            }
                        });
                        cpd.setTitle("Pick a color");
                        cpd.show();
                    }
                });
                
                // Each style button is drawn in its own typeface, so it works as a font sample.
                styleBtn1 = (TextView) dialog.findViewById(R.id.text1_style_id);
                styleBtn2 = (TextView) dialog.findViewById(R.id.text2_style_id);
                styleBtn3 = (TextView) dialog.findViewById(R.id.text3_style_id);
                styleBtn4 = (TextView) dialog.findViewById(R.id.text4_style_id);
                styleBtn5 = (TextView) dialog.findViewById(R.id.text5_style_id);
                styleBtn6 = (TextView) dialog.findViewById(R.id.text6_style_id);
                styleBtn7 = (TextView) dialog.findViewById(R.id.text7_style_id);
                styleBtn8 = (TextView) dialog.findViewById(R.id.text8_style_id);
                styleBtn9 = (TextView) dialog.findViewById(R.id.text9_style_id);
                
                styleBtn1.setTypeface(typeface1);
                styleBtn2.setTypeface(typeface2);
                styleBtn3.setTypeface(typeface3);
                styleBtn4.setTypeface(typeface4);
                styleBtn5.setTypeface(typeface5);
                styleBtn6.setTypeface(typeface6);
                styleBtn7.setTypeface(typeface7);
                styleBtn8.setTypeface(typeface8);
                styleBtn9.setTypeface(typeface9);
                
              
                // Like the other eight style buttons, this one does nothing while the field is
                // empty. Otherwise it copies the text to the preview and sets the typeface on both
                // the preview and main_txt, so the picture's font changes before OK is pressed.
                styleBtn1.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View v) {
                    	
                        typedText1 = enterhere.getText().toString();
                        if (!typedText1.isEmpty()) {
                            Preview_Text.setText(typedText1);
                            Preview_Text.setTypeface(typeface1);
                            main_txt.setTypeface(typeface1);
                           
                        }
                    }
                });
                
                styleBtn2.setOnClickListener(new View.OnClickListener() {
 
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View v) {
                        typedText2 = enterhere.getText().toString();
                        if (!typedText2.isEmpty()) {

                            Preview_Text.setText(typedText2);
                            Preview_Text.setTypeface(typeface2);
                            main_txt.setTypeface(typeface2);
                              
                        }
                    }
                });
                
                styleBtn3.setOnClickListener(new View.OnClickListener() {
 
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View v) {
          
                        
                        typedText3 = enterhere.getText().toString();
                        if (!typedText3.isEmpty()) {
                            Preview_Text.setText(typedText3);
                            Preview_Text.setTypeface(typeface3);
                            main_txt.setTypeface(typeface3);
                               
                        }
                    }
                });
                
                styleBtn4.setOnClickListener(new View.OnClickListener() {
 
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View v) {
                        typedText4 = enterhere.getText().toString();
                        if (!typedText4.isEmpty()) {
                            Preview_Text.setText(typedText4);
                            Preview_Text.setTypeface(typeface4);
                            main_txt.setTypeface(typeface4);
                          
                        }
                    }
                });
                
                styleBtn5.setOnClickListener(new View.OnClickListener() {
 
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View v) {
                        typedText5 = enterhere.getText().toString();
                        if (!typedText5.isEmpty()) {
                            Preview_Text.setText(typedText5);
                            Preview_Text.setTypeface(typeface5);
                            main_txt.setTypeface(typeface5);
                           
                        }
                    }
                });
                
                styleBtn6.setOnClickListener(new View.OnClickListener() {
 
                    @Override
                    public void onClick(View v) {
           
                        typedText6 = enterhere.getText().toString();
                        if (!typedText6.isEmpty()) {
                           
                        	Preview_Text.setText(typedText6);
                        	Preview_Text.setTypeface(typeface6);
                        	main_txt.setTypeface(typeface6);
                            
                        }
                    }
                });
                
                styleBtn7.setOnClickListener(new View.OnClickListener() {
 
                    @Override
                    public void onClick(View v) {
                
                        typedText7 = enterhere.getText().toString();
                        if (!typedText7.isEmpty()) {
                            Preview_Text.setText(typedText7);
                            Preview_Text.setTypeface(typeface7);
                            main_txt.setTypeface(typeface7); 
                     
                        }
                    }
                });
                
                styleBtn8.setOnClickListener(new View.OnClickListener() {
                    
                    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
                    @Override
                    public void onClick(View v) {
                      
                        typedText8 = enterhere.getText().toString();
                        if (!typedText8.isEmpty()) {
                            Preview_Text.setText(typedText8);
                            Preview_Text.setTypeface(typeface8);
                            main_txt.setTypeface(typeface8); 
                          
                        }
                    }
                });
 
                // The ninth button uses typeface9, which is loaded from peacock10.ttf.
                styleBtn9.setOnClickListener(new View.OnClickListener() {
 
                    @Override
                    public void onClick(View v) {
                 
                        typedText9 = enterhere.getText().toString();
                        if (!typedText9.isEmpty()) {
                            Preview_Text.setText(typedText9);
                            Preview_Text.setTypeface(typeface9);
                            main_txt.setTypeface(typeface9);  
                         
                        }
                    }
                });
                
                // With an empty field the dialog stays open. Otherwise the dialog is dismissed,
                // the text goes to main_txt, and the text container and confirm controls appear.
                textpage_ok_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						acceptedText = enterhere.getText().toString();
						   if (!acceptedText.isEmpty()){
							   dialog.dismiss();
							   
							   main_txt.setText(acceptedText);
							   txtmove.setVisibility(View.VISIBLE);
							   tick.setVisibility(View.VISIBLE);
	    	                   cross.setVisibility(View.VISIBLE);
							   }
					}
				});
              
                // The dialog is shown only after every listener has been bound to its views.
                dialog.show();
                
			}
		});
	    // Confirms the text by restoring acceptedText, the last text accepted in the dialog.
	    tick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tick.setVisibility(View.INVISIBLE);
    	        cross.setVisibility(View.INVISIBLE);
    	        main_txt.setText(acceptedText);
			}
		});
	    
	    // Clears only main_txt's text. The typeface, colour and visible txtmove stay as they are,
	    // and acceptedText is kept.
	    cross.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tick.setVisibility(View.INVISIBLE);
    	         cross.setVisibility(View.INVISIBLE);
    	         main_txt.setText(null);
			}
		});
    
    }
    /**
     * Has the View-parameter signature of an XML onClick handler. Each known id puts the matching
     * flag image into mainImage and resets flag_save, which allows another save; for example,
     * R.id.three shows flag3. An unknown id changes nothing.
     */
    public void clikme(View clickedImage) {

        switch (clickedImage.getId()) {
            case R.id.one:
                mainImage.setImageResource(R.mipmap.flag1);
            	flag_save=0;
                break;
            case R.id.two:
                mainImage.setImageResource(R.mipmap.flag2);
            	flag_save=0;
                break;
            case R.id.three:
                mainImage.setImageResource(R.mipmap.flag3);
            	flag_save=0;
                break;
            case R.id.four:
                mainImage.setImageResource(R.mipmap.flag4);
            	flag_save=0;
                break;
            case R.id.five:
                mainImage.setImageResource(R.mipmap.flag5);
            	flag_save=0;
                break;
            case R.id.six:
                mainImage.setImageResource(R.mipmap.flag6);
            	flag_save=0;
                break;
            case R.id.seven:
                mainImage.setImageResource(R.mipmap.flag7);
            	flag_save=0;
                break;
            case R.id.eight:
                mainImage.setImageResource(R.mipmap.flag8);
            	flag_save=0;
                break;
            case R.id.nine:
                mainImage.setImageResource(R.mipmap.flag9);
            	flag_save=0;
                break;
            case R.id.ten:
                mainImage.setImageResource(R.mipmap.flag10);
            	flag_save=0;
                break;
            case R.id.eleven:
                mainImage.setImageResource(R.mipmap.flag11);
            	flag_save=0;
                break;
            case R.id.twel:
                mainImage.setImageResource(R.mipmap.flag12);
            	flag_save=0;
                break;
            }   
        }
    
    /**
     * Returns true only after the capture, the write and the success toast all finish. Any
     * exception ends in the error toast and false. bitmaps is assigned before writing, so it holds
     * the new capture even when the write then fails.
     */
    boolean save(){

			try{
      		// buildDrawingCache renders the frame as it is now. The cache is copied with
      		// createBitmap before it is disabled, because turning the cache off releases the cache
      		// bitmap.
      		drawingFrame.setDrawingCacheEnabled(true);
      		drawingFrame.buildDrawingCache(true);
      		bitmaps = Bitmap.createBitmap(drawingFrame.getDrawingCache());
      		drawingFrame.setDrawingCacheEnabled(false);
      		// saveImageToExternalStorage logs and passes on its exceptions, so the success toast
      		// below is shown only when the file was written.
      		saveImageToExternalStorage(bitmaps);
      		Toast.makeText(getApplicationContext(), "Image Saved in HoliPics", Toast.LENGTH_LONG).show();
      		// Records that a save succeeded.
      		isCheckedValue = 2;
      		return true;
      	}catch (Exception e) {

        	Toast.makeText(getApplicationContext(), "Some Thing Went Worng Please Restart The Application", Toast.LENGTH_SHORT).show();
        	return false;
        }
	    }

	    /**
	     * Writes finalBitmap as a JPEG named "picture" plus a timestamp in the HoliPics folder
	     * under the external storage root. Any failure is logged and thrown on to the caller.
	     */
	    void saveImageToExternalStorage(Bitmap finalBitmap) throws IOException {

	         // Names are precise to the second and use a 24-hour clock, so a save at 15:07:09
	         // gives a name ending in T150709.jpg. Two saves within the same second share one
	         // name, and the delete below lets the later save replace the earlier one.
	         SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
	         String date = sdf.format(new Date());

	                String fname = "picture"+ date +".jpg";
	                String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HoliPics/";
	    	
	                try {

	                    File myDir = new File(root);

	                    if (!myDir.exists()) {
	                        // The result of mkdirs is not checked. If the folder cannot be made,
	                        // createNewFile throws and the catch below logs and passes it on.
	                        myDir.mkdirs();
	                    }
	                    // An existing file of the same name is deleted first, so createNewFile
	                    // always starts a new, empty file.
	                    File file = new File(root, fname);
	                    if (file.exists())
	                        file.delete();

	                    file.createNewFile();

	                    OutputStream out = new FileOutputStream(file);
	                    try {
	                    // Quality 100 is the highest JPEG setting. The stream is closed in
	                    // finally, so it is released even if compress or flush throws.
	                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

	                    out.flush();
	                    } finally {
	                    out.close();
	                    }

	                } catch (Exception e) {
	                    Log.e("saveToExternalStorage()", e.getMessage());
	                    // Rethrowing the caught Exception still fits the IOException throws
	                    // clause, because the try block can throw only IOException or unchecked
	                    // exceptions.
	                    throw e;
	                }
	                
			}

		    /**
		     * Shared by every dialog's EditText. After each edit it copies the whole current text
		     * into the preview, and the two other callbacks do nothing.
		     */
		    TextWatcher inputTextWatcher = new TextWatcher() {
		         
		        @Override
				public void afterTextChanged(Editable s) {
		        	
		           Preview_Text.setText(s.toString());
		        }
		        @Override
		         public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
		        @Override
		         public void onTextChanged(CharSequence s, int start,int before, int count) {}
				
		       };
  /**
   * Every progress change hides the overlay strip but leaves flag unchanged. After a drag with
   * flag at 2, the next tattoo tap only sets flag to 1, so a second tap is needed to show the
   * strip again.
   */
  SeekBar.OnSeekBarChangeListener barOpacityOnSeekBarChangeListener=
    new SeekBar.OnSeekBarChangeListener(){

    @SuppressLint("NewApi")
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      horizontalScroll.setVisibility(View.INVISIBLE);
    	// This reads opacitySeekBar rather than the progress argument, which gives the same value
    	// because the listener is only registered on that bar.
    	int	alpha=opacitySeekBar.getProgress();
    	mainImage.setAlpha(alpha);
       
    	
    }
    
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
  };
		 
  /**
   * The back key starts Select_Activity with NEW_TASK and CLEAR_TASK, which clears the current
   * task. The event is then still passed to the superclass.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
		

		if (keyCode == KeyEvent.KEYCODE_BACK) {
              Intent intent = new Intent(getApplicationContext(),Select_Activity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
              startActivity(intent);
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
