/*
 * Groups ZXing barcode formats into shared, fixed lists: retail product symbologies, all
 * one-dimensional symbologies (the product list plus four more), QR Code alone and Data Matrix
 * alone. DecodeThread merges several of these lists when a caller asks for no specific formats.
 */
package com.dalrerix.phone.jsfpcx.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Enumerates barcode formats known to this package.
 *
 */
final class BarcodeFormats {

    private static final Pattern commaPattern = Pattern.compile(",");

    /**
     * Barcode format constants.
     */
    static final Vector productFormats;
    static {
        productFormats = new Vector(5);
        productFormats.add(BarcodeFormat.UPC_A);
        productFormats.add(BarcodeFormat.UPC_E);
        productFormats.add(BarcodeFormat.EAN_13);
        productFormats.add(BarcodeFormat.EAN_8);
        productFormats.add(BarcodeFormat.RSS_14);
    }

    /**
     * This block must stay below the productFormats block, because static initializers run in
     * textual order and this one copies productFormats. Its capacity of 5 + 4 = 9 matches the
     * entries added.
     */
    static final Vector oneDFormats;
    static {
        oneDFormats = new Vector(productFormats.size() + 4);
        oneDFormats.addAll(productFormats);
        oneDFormats.add(BarcodeFormat.CODE_39);
        oneDFormats.add(BarcodeFormat.CODE_93);
        oneDFormats.add(BarcodeFormat.CODE_128);
        oneDFormats.add(BarcodeFormat.ITF);
    }

    static final Vector qrFormats;
    static {
        qrFormats = new Vector(1);
        qrFormats.add(BarcodeFormat.QR_CODE);
    }
    
    static final Vector dataMatrixFormats;
    static {
        dataMatrixFormats = new Vector(1);
        dataMatrixFormats.add(BarcodeFormat.DATA_MATRIX);
    }

}
