/*
 * Converts strings and numbers while swallowing conversion failures, so bad input yields a
 * fallback value instead of an exception. Numeric parsers fall back to zero or to a default the
 * caller passes in, and URL encoding falls back to an empty string. The deprecated overloads only
 * forward to the newer names.
 */
package miveren.hlibs.other

import java.net.URLEncoder

class Parse{
    companion object {
        @JvmStatic
        fun doubleToInt(v: Double): Int {
            // Floors before converting, so negative fractions round down: -1.5 gives -2, whereas a
            // plain toInt would give -1.
            return Math.floor(v).toInt()
        }
        @Deprecated("Use parseIntZero",replaceWith = ReplaceWith("parseIntZero(s)"))
        fun tryParseInt(s:String):Int{
            return parseIntZero(s)
        }
        @Deprecated("Use parseInt",replaceWith = ReplaceWith("parseInt(s,i)"))
        fun tryParseInt(s:String,i:Int):Int{
            return parseInt(s, i)
        }
        @Deprecated("Use parseIntZero",replaceWith = ReplaceWith("parseIntZero(s)"))
        fun tryParseDouble(s:String):Double{
            return parseDoubleZero(s)
        }
        fun parseDoubleZero(s:String):Double{
            return try{
                s.toDouble()
            }catch(e:Exception){
                0.0
            }
        }
        fun parseIntZero(s:String):Int{
            return try{
                s.toInt()
            }catch(e:Exception){
                0
            }
        }
        fun parseLong(s:String,d:Long):Long{
            return try{
                s.toLong()
            }catch(e:Exception){
                d
            }
        }
        fun parseInt(s:String,d:Int):Int{
            return try{
                s.toInt()
            }catch(e:Exception){
                d
            }
        }
        fun toUrl(rawUrl:String?):String{
            return try {
                // A null rawUrl or any encoding failure ends in the catch and returns an empty
                // string.
                URLEncoder.encode(rawUrl,"UTF-8")!!
            }catch (e:Exception){
                ""
            }
        }
        /**
         * Returns true only for "true" in any letter case; null and all other text give false.
         */
        fun parseBoolean(s:String?):Boolean = java.lang.Boolean.parseBoolean(s)
        fun parseBoolean(s:String?, def:Boolean):Boolean{
            return try {
                java.lang.Boolean.parseBoolean(s)
            }catch (e:Exception){
                def
            }
        }
        /**
         * A null argument throws at the non-null assertion; otherwise it floors like doubleToInt.
         */
        fun dToI(d:Double?):Int = d!!.let {Math.floor(it) }.toInt()

    }
}
