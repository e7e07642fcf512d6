/*
 * Lays out a shipping label by passing sizes, coordinates and text to the object given as label,
 * and ends each layout with label.b(0, 1). The first Lable overload uses only fixed numbers and
 * sample text, in three stacked sections. The second overload takes its positions from the static
 * startX, startY, label_width and label_height fields and its text from an ItemInfo. It also
 * decodes a logo resource, resizes it through compressByQuality and changeBitmapSize, passes it
 * on, then releases it with recycleBitmap. convertViewToBitmap and getBitmap turn an inflated
 * layout into a Bitmap; neither layout method calls them.
 */
package io.flutter.plugins.printerkm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

import com.yiwu.wuliu.R;

import f.a.a.a;

import io.flutter.plugins.printer.ItemInfo;

import java.io.ByteArrayOutputStream;

public class PrintLabel {
	/**
	 * Named values for the flag arguments of the label calls: each pair is either true/false or
	 * 1/0.
	 */
	public static final boolean reverse = true;
	public static final boolean no_reverse = false;

	public static final boolean underline = true;
	public static final boolean no_underline = false;

	public static final int isbold = 1;
	public static final int nobold = 0;

	public static final int rotate = 1;
	public static final int no_rotate = 0;
	
	/**
	 * Passed as the first size argument in both overloads, and used as the right edge for computed
	 * widths in the second; for example, 586 - 240 - 10 = 336 for the order lines.
	 */
	public static final int printer_width = 586;

	/**
	 * Row height for the second layout: thirteen 60-dot rows stacked from startY.
	 */
	public static int label_height = 60;
	/**
	 * These position fields are public and not final, so changing them moves every item in the
	 * second overload. logo_width, logo_height and the sender sizes are fixed at class load, so
	 * they will not follow a later change.
	 */
	public static int label_width = 60;

	public static int startX = 0;
	public static int startY = 10;

	/**
	 * Evaluated once at class load: 4*60 = 240 and 3*60 = 180. logo_height comes from label_width,
	 * not label_height; both are 60, so the result is the same.
	 */
	public static int logo_width = 4*label_width;
	public static int logo_height = 3*label_width;

	/**
	 * Both sides are 2 * 60 = 120, also taken from label_width. This gives the square for the 发
	 * and 收 marks, and its width is the x offset of the text placed beside them.
	 */
	public static final int sender_width = 2*label_width;
	public static final int sender_height = 2*label_width;

	/**
	 * Uses literal values only, on a 586 by 1428 layout. The three sections span y 240 to 680, 728
	 * to 984 and 1096 to 1416, and each ends with a 联别 text at x 547.
	 */
	public static void Lable(a label) {

		/*****************第一联******************/
		// 定义标签长和宽
		label.a(printer_width, 1428);

		/*---------------------------------------------------------------------*/
		/**                         先画所有框线                               */
		/*---------------------------------------------------------------------*/
		label.a(2, 0, 240, 584, 240, false); // 横线（第一行）
		label.a(2, 0, 384, 584, 384, false); // 横线（第二行）
		label.a(2, 0, 552, 544, 552, false); // 横线（第三行）
		label.a(2, 40, 384, 40, 680, false); // 竖线（第三行左边框短线）
		label.a(2, 408, 552, 408, 680, false); // 竖线（第三行中间框短线）
		label.a(2, 544, 384, 544, 680, false); // 竖线（第三行右边框短线）

		label.a(22, 152, "210-123-000", 6, 0, no_rotate, no_reverse, no_underline); // 查询码
/*---------------------------------------------------------------------*/
/**                                  第一行                               */
/*---------------------------------------------------------------------*/
		// 画线后打印的字符
		// 收件人
		label.a(6, 412, 32, 120, "收件人", 3, 0, isbold, no_reverse, no_underline);
		label.a(46, 392, 480, 32, "张三 18212345678", 3, 0, isbold, no_reverse,
				no_underline);
		// 省市区
		label.a(46, 434, 448, 120, "湖南省湘潭市雨湖区 雨湖区政府1234号", 3, 0,isbold, no_reverse, no_underline);
		
		// 发件人
		label.a(10, 574, 32, 96, "寄件人", 2, 0, nobold, no_reverse, no_underline);
		label.a(46, 560, 480, 24, "李四 15188889999", 2, 0, nobold, no_reverse,
				no_underline);
		label.a(46, 592, 344, 112, "上海上海市青浦区 华徐公路3029弄28号", 2, 0,nobold, no_reverse, no_underline);
		// 签收人
		label.a(418, 560, "签收人：", 2, 0, nobold, no_reverse, no_underline);
		// 日期
		label.a(426, 646, "日期：", 2, 0, nobold, no_reverse, no_underline);
		// 联别
		label.a(547, 512, 32, 96, "派件联", 2, 0, nobold, no_reverse,
				no_underline);

		/*---------------------------------------------------------------------*/
		/**                               第二行                                */
		/*---------------------------------------------------------------------*/
		label.a(2, 0, 728, 584, 728, false); // 横线（第四行）
		label.a(2, 0, 856, 552, 856, false); // 横线（第五行）
		label.a(2, 40, 952, 544, 952, false); // 横线（第六行）
		label.a(2, 40, 728, 40, 984, false); // 竖线（第五行左边框短线）
		label.a(2, 290, 952, 290, 984, false); // 竖线（第六行中间框短线）
		label.a(2, 448, 856, 448, 952, false); // 竖线（第六行中间框短线）
		label.a(2, 544, 728, 544, 984, false); // 竖线（第五行右边框短线）

		label.a(8, 699, "运单号：1234567890 □订单号：LP123456789", 2, 0,
				no_rotate, no_reverse, no_underline);

		// 收件人
		label.a(6, 744, 32, 96, "收件人", 2, 0, nobold, no_reverse, no_underline);
		label.a(50, 736, 480, 24, "张三 18212345678", 2, 0, nobold,
				no_reverse, no_underline);
		label.a(50, 770, 424, 80, "湖南省湘潭市雨湖区 雨湖区政府1234号", 2, 0,nobold, no_reverse, no_underline);
		// 内容品名
		label.a(6, 859, 32, 120, "内容品名", 2, 0, nobold, no_reverse, no_underline);
		label.a(54, 864, 332, 136, "鞋子、衣服、鞋子、衣服、鞋子、衣服、鞋子、衣服、鞋子、衣服、鞋子、衣服、", 2, 0,
				nobold, no_reverse, no_underline);
		// 大字
		label.a(472, 858, "A", 7, 0, no_rotate, no_reverse, no_underline);

		// 数量重量
		label.a(46, 956, "数量：1", 2, 0, nobold, no_reverse, no_underline);
		label.a(294, 956, "重量：1kg", 2, 0, nobold, no_reverse, no_underline);
		// 联别
		label.a(547, 808, 32, 96, "收件联", 2, 0, nobold, no_reverse,
				no_underline);

		/*---------------------------------------------------------------------*/
		/**                               第三行                                */
		/*---------------------------------------------------------------------*/
		label.a(2, 0, 1096, 584, 1096, false); // 横线(第七行)
		label.a(2, 0, 1196, 544, 1196, false); // 横线(第八行)
		label.a(2, 0, 1296, 544, 1296, false); // 横线（第九行）
		label.a(2, 40, 1386, 544, 1386, false); // 横线（第十行）
		label.a(2, 40, 1096, 40, 1416, false); // 竖线（第七行左边框短线）
		label.a(2, 290, 1396, 290, 1416, false); // 竖线（第十行中间框短线）
		label.a(2, 544, 1096, 544, 1416, false); // 竖线（第七行右边框短线）

		// 收件人
		label.a(6, 1101, 32, 96, "收件人", 2, 0, nobold, no_reverse, no_underline);
		label.a(58, 1104, 480, 24, "张三 18212345678", 2, 0, nobold,
				no_reverse, no_underline);
		label.a(58, 1136, 456, 64, "湖南省湘潭市雨湖区 雨湖区政府1234号", 2, 0,
				nobold, no_reverse, no_underline);

		// 寄件人
		label.a(6, 1205, 32, 96, "寄件人", 2, 0, nobold, no_reverse, no_underline);
		label.a(46, 1208, 480, 24, "李四 15188889999", 2, 0, nobold,
				no_reverse, no_underline);
		label.a(46, 1240, 456, 72, "上海上海市青浦区 华徐公路3029弄28号", 2, 0, nobold,
				no_reverse, no_underline);
		// 内容品名
		label.a(6, 1305, 32, 120, "内容品名", 2, 0, nobold, no_reverse, no_underline);
		label.a(54, 1312, 432, 156, "衣服", 2, 0, nobold, no_reverse, no_underline);

		// 数量重量
		label.a(46, 1388, "数量：1", 2, 0, nobold, no_reverse, no_underline);
		label.a(294, 1388, "重量：1kg", 2, 0, nobold, no_reverse, no_underline);

		// 联别
		label.a(547, 1216, 32, 96, "寄件联", 2, 0, nobold, no_reverse,
				no_underline);

		/*****************打印******************/
		label.b(0, 1);
	}

	/**
	 * Each row sits at y = startY + label_height * n. With the defaults, the first three rows land
	 * at 12, 72 and 132 (the +2 offset), the goods row at 190, and the 备注 and 签收 boxes at 670 with
	 * height 120, ending at 790, the height passed first.
	 */
	public static boolean Lable(a label, Context context,
			ItemInfo itemInfo) {
		// With the defaults: 10 + 60*13 = 790 tall, down to the foot of the 签收 box.
		label.a(printer_width, startY + label_height * 13); 
		// 横线（第一行）
		label.a(2, startX, startY, printer_width+16, startY, false);
		
		//构造Logo
        Bitmap btBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.logo);
        // The arguments 100 and 300 set the starting JPEG quality to 100 and the size limit to 300
        // KB. The scaled 240 x 180 bitmap returned here is the one passed on and later recycled.
        btBitmap = PrintLabel.compressByQuality(btBitmap, 100, 300);  
        
        // The box is logo_width x logo_height, the same size compressByQuality returns.
        label.a(startX, startY, logo_width, logo_height, btBitmap);
        
        /**-----------------------------------------------第二部分---------------------------------------------------**/
        
        //订单编号
        label.a(startX + label_width * 4 + 10, startY + 2, printer_width - startX - label_width * 4 - 10, label_height, "订单编号:" + itemInfo.getOrderId(), 2, 0, isbold, no_reverse, no_underline);
        
        //运单编号
        label.a(startX + label_width * 4 + 10, startY + label_height + 2, printer_width - startX - label_width * 4 - 10, label_height, "运单编号:" + itemInfo.getEventId(), 2, 0, isbold, no_reverse, no_underline);
        
        
        //客户名称
        label.a(startX + label_width * 4 + 10, startY + label_height * 2 + 2, printer_width - startX - label_width * 4 - 10, label_height, "客户名称:" + itemInfo.getCustomer_name(), 2, 0, isbold, no_reverse, no_underline);
        
        
        //货物名称
        label.a(startX , startY + label_height * 3, printer_width - startX , label_height, "货物名称:" + itemInfo.getGoods_name(), 2, 0, isbold, no_reverse, no_underline);
        
        /**-------------------------------------------第二部分 结束-------------------------------------------------**/
        
        /**-----------------------------------------------第三部分---------------------------------------------------**/
        
        //发货标识
        label.a(startX, startY + label_height * 4, sender_width, sender_height, "发", 6, 0, isbold, no_reverse, no_underline);
        
        //发货人
        label.a(startX+ sender_width, startY + label_height*4, printer_width-sender_width, label_height, "发货人:" + itemInfo.getConsignor(), 2, 0, isbold, no_reverse, no_underline);
        
        
        //发货地址
      	label.a(startX+ sender_width, startY + label_height*5, printer_width-sender_width, label_height * 2, "发货地址:" + itemInfo.getConsignor_address(), 2, 0, isbold, no_reverse, no_underline);
      	
      	//收货标识
      	label.a(startX, startY + label_height*7, sender_width, sender_height, "收", 6, 0, isbold, no_reverse, no_underline);
        
      	//收货人
        label.a(startX+ sender_width, startY + label_height*7, printer_width-sender_width, label_height, "收件人:" + itemInfo.getConsignee(), 2, 0, isbold, no_reverse, no_underline);
        
        
        //收货地址
      	label.a(startX + sender_width, startY + label_height*8, printer_width-sender_width, label_height * 2, "收货地址:" + itemInfo.getConsignee_address(), 2, 0, isbold, no_reverse, no_underline);
      	
      	//货物信息
      	label.a(startX, startY + label_height*10, printer_width, label_height, "货物信息:" + itemInfo.getGood_info(), 2, 0, isbold, no_reverse, no_underline);
      		
      	//备注 签收
      	label.a(startX, startY + label_height*11, printer_width/2, label_height * 2, "备注:" + itemInfo.getRemarks(), 2, 0, isbold, no_reverse, no_underline);  //备注
      	// Starts at x 390 rather than right after the 293-wide 备注 box, which leaves a gap between
      	// them. Its width, 586 - 390 = 196, reaches the right edge.
      	label.a(startX + 390, startY + label_height*11, printer_width - startX - 390, label_height * 2, "签收:", 2, 0, isbold, no_reverse, no_underline);  //签收
      	
		/**-------------------------------------------第三部分 结束-------------------------------------------------**/
		
		recycleBitmap(btBitmap);

		label.b(0, 1);

        // No path in this method returns false.
        return true;
	}

	 /**
	  * Scales with a single Matrix, so the aspect ratio is not kept: a 480 x 240 source scaled to
	  * 240 x 180 uses factors 0.5 and 0.75. The final true argument asks for filtered sampling
	  * while scaling.
	  */
	 private static Bitmap changeBitmapSize(int dst_w, int dst_h, Bitmap src) {  
	        int src_w = src.getWidth();// 獲得長寬 便于後續運算  
	        int src_h = src.getHeight();  
	        Matrix matrix = new Matrix();// 獲得一個矩陣  
	  
	        // The float casts matter here: with int division, 240 / 480 would give 0.
	        matrix.postScale(((float) dst_w) / src_w, ((float) dst_h) / src_h);// 縮放的比例  
	  
	        return Bitmap.createBitmap(src, 0, 0, src_w, src_h, matrix,  
	                true); 
	    } 
	    /** 
	     * 通过压缩图片的质量，达到压缩图片大小的目的 
	     * 质量压缩法 
	     * @param image 原图
	     * @param quality 初始压缩质量
	     * @param size 目标大小（KB）
	     * @return 缩放到 logo_width x logo_height 的图片
	     */  
	    public static Bitmap compressByQuality(Bitmap image, int quality, int size) {  
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	        int options = quality;  
	        image.compress(Bitmap.CompressFormat.JPEG, options, baos);  
	          
	        // The size test uses whole kilobytes from integer division. With size 300, the loop
	        // stops once the encoded output is below 301 * 1024 = 308224 bytes.
	        while (baos.toByteArray().length / 1024 > size) {  
	            // Clearing the stream means each size check sees only the latest encoding, not the
	            // sum of all passes.
	            baos.reset();  
	            // Quality drops by 5 on each pass, so the attempts go 100, 95, 90 and so on.
	            options -= 5;  
	            image.compress(Bitmap.CompressFormat.JPEG, options, baos);  
	        }  
	        
	        // The output is always logo_width x logo_height (240x180), whatever the input size.
	        //生成缩放的图片  
	        return PrintLabel.changeBitmapSize(logo_width, logo_height, image);
	     }  

	/**
	 * 将布局里面的控件转换成bitmap
	 */
	public static Bitmap convertViewToBitmap(View view) {
		// 必须调用measure和layout方法才能成功保存可视组件的截图
		// 测量View大小
		view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));

		// 调用layout方法布局后，可以得到view的尺寸大小
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
				
		// 打开图像缓存
		view.buildDrawingCache();
		
		// The view was measured with MeasureSpec mode 0 (UNSPECIFIED), so it takes the size its
		// own layout asks for, with no limit from a parent. The bitmap returned is the view's
		// drawing cache built just above, not one created here.
		return view.getDrawingCache();
	}
	
	/**
	 * Inflates print_layout with no parent, so no parent layout parameters apply, then captures it
	 * through convertViewToBitmap.
	 */
	public static Bitmap getBitmap(Context context){
		View view = View.inflate(context, R.layout.print_layout, null);

		return convertViewToBitmap(view);
	}

	/** 
     * 批量释放Bitmap 避免内存超限 OOM 
     */  
    public static void recycleBitmap(Bitmap... bitmaps) {  
        // A null array returns early. Null or already recycled entries are skipped, so passing the
        // same bitmap twice does no harm.
        if (null == bitmaps) {  
            return;  
        }  
        for (Bitmap bm : bitmaps) {  
            if (null != bm && !bm.isRecycled()) {  
                bm.recycle();  
            }  
       }  
    }  
}
