/*
 * Holds 351 int identifiers as public static fields, which the static initializer sets when
 * ResourceIdBlockA is first used; callers read them as ResourceIdBlockA.dimenN. Every value shares
 * the high 16 bits 0x7f07, and the low 16 bits cover each number from 0x0000 to 0x015e exactly
 * once, so no two fields hold the same identifier. The field number N does not follow value order,
 * so an identifier can be worked out from N only inside the consecutive runs noted below. No field
 * is final, so none is a compile-time constant: javac does not inline them into callers, and they
 * cannot be switch case labels.
 */
package com;

/**
 * Resource identifiers.
 */
public final class ResourceIdBlockA {

    /**
     * dimen1 starts high in the range, at low half 0x009f. dimen1 through dimen10 run
     * consecutively, so for N from 1 to 10, dimenN equals 0x7f07009f + (N - 1); for example
     * dimen10 is 0x7f07009f + 9 = 0x7f0700a8.
     */
    public static int dimen1 = 0x7f07009f;
    public static int dimen2 = 0x7f0700a0;
    public static int dimen3 = 0x7f0700a1;
    public static int dimen4 = 0x7f0700a2;
    public static int dimen5 = 0x7f0700a3;
    public static int dimen6 = 0x7f0700a4;
    public static int dimen7 = 0x7f0700a5;
    public static int dimen8 = 0x7f0700a6;
    public static int dimen9 = 0x7f0700a7;
    public static int dimen10 = 0x7f0700a8;
    /**
     * The order breaks here. dimen11 drops back to 0x7f07003f, far below dimen10's 0x7f0700a8, so
     * no field's value can be taken as a neighbouring field's value plus an offset.
     */
    public static int dimen11 = 0x7f07003f;
    public static int dimen12 = 0x7f070040;
    public static int dimen13 = 0x7f070041;
    public static int dimen14 = 0x7f070027;
    public static int dimen15 = 0x7f070042;
    public static int dimen16 = 0x7f070043;
    public static int dimen17 = 0x7f070044;
    public static int dimen18 = 0x7f070045;
    public static int dimen19 = 0x7f070046;
    public static int dimen20 = 0x7f070047;
    /**
     * dimen21, at 0x7f07000b, sits inside the run of 0x0040-range values around it. dimen22
     * resumes that run at 0x7f070048, so fields with neighbouring names can lie far apart in
     * value.
     */
    public static int dimen21 = 0x7f07000b;
    public static int dimen22 = 0x7f070048;
    public static int dimen23 = 0x7f07000c;
    public static int dimen24 = 0x7f070049;
    public static int dimen25 = 0x7f07004a;
    public static int dimen26 = 0x7f07004b;
    public static int dimen27 = 0x7f07000d;
    public static int dimen28 = 0x7f07004c;
    public static int dimen29 = 0x7f0700a9;
    public static int dimen30 = 0x7f07004d;
    public static int dimen31 = 0x7f07004e;
    public static int dimen32 = 0x7f07004f;
    public static int dimen33 = 0x7f07000e;
    public static int dimen34 = 0x7f070050;
    public static int dimen35 = 0x7f07000f;
    public static int dimen36 = 0x7f070051;
    public static int dimen37 = 0x7f070010;
    public static int dimen38 = 0x7f070094;
    public static int dimen39 = 0x7f070052;
    public static int dimen40 = 0x7f070053;
    public static int dimen41 = 0x7f070054;
    public static int dimen42 = 0x7f070055;
    public static int dimen43 = 0x7f070056;
    public static int dimen44 = 0x7f070057;
    public static int dimen45 = 0x7f070058;
    public static int dimen46 = 0x7f07009b;
    public static int dimen47 = 0x7f07009c;
    public static int dimen48 = 0x7f070095;
    public static int dimen49 = 0x7f0700aa;
    public static int dimen50 = 0x7f070059;
    public static int dimen51 = 0x7f07005a;
    public static int dimen52 = 0x7f07005b;
    public static int dimen53 = 0x7f07005c;
    public static int dimen54 = 0x7f07005d;
    public static int dimen55 = 0x7f0700ab;
    public static int dimen56 = 0x7f07005e;
    public static int dimen57 = 0x7f07005f;
    public static int dimen58 = 0x7f070060;
    public static int dimen59 = 0x7f0700ac;
    public static int dimen60 = 0x7f070011;
    public static int dimen61 = 0x7f070012;
    public static int dimen62 = 0x7f0700ad;
    public static int dimen63 = 0x7f070013;
    /**
     * dimen64 holds the second-lowest value, 0x7f070001. dimen71 holds the third, 0x7f070002, so
     * the low end of the range is spread across unrelated field numbers.
     */
    public static int dimen64 = 0x7f070001;
    public static int dimen65 = 0x7f070061;
    public static int dimen66 = 0x7f0700ae;
    public static int dimen67 = 0x7f070014;
    public static int dimen68 = 0x7f070015;
    public static int dimen69 = 0x7f0700af;
    public static int dimen70 = 0x7f070016;
    public static int dimen71 = 0x7f070002;
    public static int dimen72 = 0x7f0700b0;
    public static int dimen73 = 0x7f0700b1;
    public static int dimen74 = 0x7f0700b2;
    public static int dimen75 = 0x7f0700b3;
    public static int dimen76 = 0x7f070017;
    public static int dimen77 = 0x7f070018;
    public static int dimen78 = 0x7f0700b4;
    public static int dimen79 = 0x7f070019;
    public static int dimen80 = 0x7f07001a;
    public static int dimen81 = 0x7f07001b;
    public static int dimen82 = 0x7f070023;
    public static int dimen83 = 0x7f070024;
    public static int dimen84 = 0x7f070062;
    public static int dimen85 = 0x7f070063;
    public static int dimen86 = 0x7f070064;
    public static int dimen87 = 0x7f070065;
    public static int dimen88 = 0x7f070066;
    public static int dimen89 = 0x7f070092;
    public static int dimen90 = 0x7f070093;
    public static int dimen91 = 0x7f070096;
    public static int dimen92 = 0x7f070097;
    /**
     * dimen93 through dimen102 run consecutively from 0x7f0700b5 to 0x7f0700be. For example,
     * dimen97 = 0x7f0700b5 + 4 = 0x7f0700b9.
     */
    public static int dimen93 = 0x7f0700b5;
    public static int dimen94 = 0x7f0700b6;
    public static int dimen95 = 0x7f0700b7;
    public static int dimen96 = 0x7f0700b8;
    public static int dimen97 = 0x7f0700b9;
    public static int dimen98 = 0x7f0700ba;
    public static int dimen99 = 0x7f0700bb;
    public static int dimen100 = 0x7f0700bc;
    public static int dimen101 = 0x7f0700bd;
    public static int dimen102 = 0x7f0700be;
    public static int dimen103 = 0x7f070067;
    public static int dimen104 = 0x7f070068;
    public static int dimen105 = 0x7f070069;
    public static int dimen106 = 0x7f07006a;
    public static int dimen107 = 0x7f07006b;
    public static int dimen108 = 0x7f0700bf;
    public static int dimen109 = 0x7f0700c0;
    public static int dimen110 = 0x7f070025;
    public static int dimen111 = 0x7f07006c;
    public static int dimen112 = 0x7f07006d;
    public static int dimen113 = 0x7f07006e;
    public static int dimen114 = 0x7f0700c1;
    public static int dimen115 = 0x7f070098;
    public static int dimen116 = 0x7f07006f;
    public static int dimen117 = 0x7f070070;
    public static int dimen118 = 0x7f0700c2;
    public static int dimen119 = 0x7f070071;
    public static int dimen120 = 0x7f070072;
    public static int dimen121 = 0x7f0700c3;
    /**
     * dimen122 holds the lowest value, 0x7f070000. Its low half is zero, but the int itself is
     * not, because every field carries the high half 0x7f07. Since the top byte 0x7f leaves the
     * sign bit clear, every value in this class is a positive int.
     */
    public static int dimen122 = 0x7f070000;
    public static int dimen123 = 0x7f0700c4;
    public static int dimen124 = 0x7f070073;
    public static int dimen125 = 0x7f070026;
    public static int dimen126 = 0x7f070074;
    public static int dimen127 = 0x7f0700c5;
    public static int dimen128 = 0x7f0700c6;
    public static int dimen129 = 0x7f0700c7;
    public static int dimen130 = 0x7f070075;
    public static int dimen131 = 0x7f070076;
    public static int dimen132 = 0x7f070077;
    public static int dimen133 = 0x7f070078;
    public static int dimen134 = 0x7f070079;
    public static int dimen135 = 0x7f0700c8;
    public static int dimen136 = 0x7f07007a;
    public static int dimen137 = 0x7f07007b;
    public static int dimen138 = 0x7f07007c;
    public static int dimen139 = 0x7f07007d;
    public static int dimen140 = 0x7f07007e;
    public static int dimen141 = 0x7f07007f;
    public static int dimen142 = 0x7f0700c9;
    public static int dimen143 = 0x7f07001c;
    public static int dimen144 = 0x7f07001d;
    public static int dimen145 = 0x7f070080;
    public static int dimen146 = 0x7f070099;
    public static int dimen147 = 0x7f07009a;
    public static int dimen148 = 0x7f0700ca;
    public static int dimen149 = 0x7f0700cb;
    public static int dimen150 = 0x7f070081;
    public static int dimen151 = 0x7f0700cc;
    public static int dimen152 = 0x7f070082;
    public static int dimen153 = 0x7f070003;
    public static int dimen154 = 0x7f070083;
    public static int dimen155 = 0x7f0700cd;
    public static int dimen156 = 0x7f070084;
    public static int dimen157 = 0x7f07001e;
    public static int dimen158 = 0x7f07001f;
    public static int dimen159 = 0x7f070085;
    public static int dimen160 = 0x7f070086;
    public static int dimen161 = 0x7f070087;
    public static int dimen162 = 0x7f070020;
    public static int dimen163 = 0x7f070021;
    public static int dimen164 = 0x7f070028;
    public static int dimen165 = 0x7f070029;
    public static int dimen166 = 0x7f070088;
    public static int dimen167 = 0x7f070089;
    public static int dimen168 = 0x7f07009d;
    public static int dimen169 = 0x7f07009e;
    public static int dimen170 = 0x7f070022;
    /**
     * dimen171 through dimen184 form a consecutive run from 0x7f070031 to 0x7f07003e. Inside it,
     * dimenN = 0x7f070031 + (N - 171); for example dimen177 = 0x7f070031 + 6 = 0x7f070037.
     */
    public static int dimen171 = 0x7f070031;
    public static int dimen172 = 0x7f070032;
    public static int dimen173 = 0x7f070033;
    public static int dimen174 = 0x7f070034;
    public static int dimen175 = 0x7f070035;
    public static int dimen176 = 0x7f070036;
    public static int dimen177 = 0x7f070037;
    public static int dimen178 = 0x7f070038;
    public static int dimen179 = 0x7f070039;
    public static int dimen180 = 0x7f07003a;
    public static int dimen181 = 0x7f07003b;
    public static int dimen182 = 0x7f07003c;
    public static int dimen183 = 0x7f07003d;
    public static int dimen184 = 0x7f07003e;
    /**
     * dimen185 through dimen204 form a 20-value run from 0x7f0700ce to 0x7f0700e1. Inside it,
     * dimenN = 0x7f0700ce + (N - 185); for example dimen190 = 0x7f0700ce + 5 = 0x7f0700d3.
     */
    public static int dimen185 = 0x7f0700ce;
    public static int dimen186 = 0x7f0700cf;
    public static int dimen187 = 0x7f0700d0;
    public static int dimen188 = 0x7f0700d1;
    public static int dimen189 = 0x7f0700d2;
    public static int dimen190 = 0x7f0700d3;
    public static int dimen191 = 0x7f0700d4;
    public static int dimen192 = 0x7f0700d5;
    public static int dimen193 = 0x7f0700d6;
    public static int dimen194 = 0x7f0700d7;
    public static int dimen195 = 0x7f0700d8;
    public static int dimen196 = 0x7f0700d9;
    public static int dimen197 = 0x7f0700da;
    public static int dimen198 = 0x7f0700db;
    public static int dimen199 = 0x7f0700dc;
    public static int dimen200 = 0x7f0700dd;
    public static int dimen201 = 0x7f0700de;
    public static int dimen202 = 0x7f0700df;
    public static int dimen203 = 0x7f0700e0;
    public static int dimen204 = 0x7f0700e1;
    /**
     * dimen205 falls back to 0x7f07002a right after dimen204's 0x7f0700e1. dimen206 then jumps to
     * 0x7f07008a, so this stretch mixes values from separate parts of the range.
     */
    public static int dimen205 = 0x7f07002a;
    public static int dimen206 = 0x7f07008a;
    public static int dimen207 = 0x7f07008b;
    public static int dimen208 = 0x7f0700e2;
    public static int dimen209 = 0x7f0700e3;
    public static int dimen210 = 0x7f07008c;
    public static int dimen211 = 0x7f07008d;
    public static int dimen212 = 0x7f07008e;
    public static int dimen213 = 0x7f07002b;
    public static int dimen214 = 0x7f07008f;
    /**
     * dimen215 through dimen241 form a 27-value run from 0x7f0700e4 to 0x7f0700fe. Inside it,
     * dimenN = 0x7f0700e4 + (N - 215); for example dimen230 = 0x7f0700e4 + 15 = 0x7f0700f3.
     */
    public static int dimen215 = 0x7f0700e4;
    public static int dimen216 = 0x7f0700e5;
    public static int dimen217 = 0x7f0700e6;
    public static int dimen218 = 0x7f0700e7;
    public static int dimen219 = 0x7f0700e8;
    public static int dimen220 = 0x7f0700e9;
    public static int dimen221 = 0x7f0700ea;
    public static int dimen222 = 0x7f0700eb;
    public static int dimen223 = 0x7f0700ec;
    public static int dimen224 = 0x7f0700ed;
    public static int dimen225 = 0x7f0700ee;
    public static int dimen226 = 0x7f0700ef;
    public static int dimen227 = 0x7f0700f0;
    public static int dimen228 = 0x7f0700f1;
    public static int dimen229 = 0x7f0700f2;
    public static int dimen230 = 0x7f0700f3;
    public static int dimen231 = 0x7f0700f4;
    public static int dimen232 = 0x7f0700f5;
    public static int dimen233 = 0x7f0700f6;
    public static int dimen234 = 0x7f0700f7;
    public static int dimen235 = 0x7f0700f8;
    public static int dimen236 = 0x7f0700f9;
    public static int dimen237 = 0x7f0700fa;
    public static int dimen238 = 0x7f0700fb;
    public static int dimen239 = 0x7f0700fc;
    public static int dimen240 = 0x7f0700fd;
    public static int dimen241 = 0x7f0700fe;
    /**
     * dimen242 through dimen246 fill the gap 0x7f07002c to 0x7f070030, just below the dimen171
     * run. dimen247 then returns to the upper run at 0x7f0700ff, directly after dimen241's
     * 0x7f0700fe.
     */
    public static int dimen242 = 0x7f07002c;
    public static int dimen243 = 0x7f07002d;
    public static int dimen244 = 0x7f07002e;
    public static int dimen245 = 0x7f07002f;
    public static int dimen246 = 0x7f070030;
    public static int dimen247 = 0x7f0700ff;
    public static int dimen248 = 0x7f070100;
    public static int dimen249 = 0x7f070101;
    public static int dimen250 = 0x7f070102;
    public static int dimen251 = 0x7f070103;
    /**
     * dimen252 through dimen258 hold 0x7f070004 to 0x7f07000a, one step per field. For example,
     * dimen255 = 0x7f070004 + 3 = 0x7f070007.
     */
    public static int dimen252 = 0x7f070004;
    public static int dimen253 = 0x7f070005;
    public static int dimen254 = 0x7f070006;
    public static int dimen255 = 0x7f070007;
    public static int dimen256 = 0x7f070008;
    public static int dimen257 = 0x7f070009;
    public static int dimen258 = 0x7f07000a;
    /**
     * dimen259 through dimen330 form the longest run, 72 values from 0x7f070104 to 0x7f07014b.
     * Inside it, dimenN = 0x7f070104 + (N - 259); for example dimen300 = 0x7f070104 + 41 =
     * 0x7f07012d.
     */
    public static int dimen259 = 0x7f070104;
    public static int dimen260 = 0x7f070105;
    public static int dimen261 = 0x7f070106;
    public static int dimen262 = 0x7f070107;
    public static int dimen263 = 0x7f070108;
    public static int dimen264 = 0x7f070109;
    public static int dimen265 = 0x7f07010a;
    public static int dimen266 = 0x7f07010b;
    public static int dimen267 = 0x7f07010c;
    public static int dimen268 = 0x7f07010d;
    public static int dimen269 = 0x7f07010e;
    public static int dimen270 = 0x7f07010f;
    public static int dimen271 = 0x7f070110;
    public static int dimen272 = 0x7f070111;
    public static int dimen273 = 0x7f070112;
    public static int dimen274 = 0x7f070113;
    public static int dimen275 = 0x7f070114;
    public static int dimen276 = 0x7f070115;
    public static int dimen277 = 0x7f070116;
    public static int dimen278 = 0x7f070117;
    public static int dimen279 = 0x7f070118;
    public static int dimen280 = 0x7f070119;
    public static int dimen281 = 0x7f07011a;
    public static int dimen282 = 0x7f07011b;
    public static int dimen283 = 0x7f07011c;
    public static int dimen284 = 0x7f07011d;
    public static int dimen285 = 0x7f07011e;
    public static int dimen286 = 0x7f07011f;
    public static int dimen287 = 0x7f070120;
    public static int dimen288 = 0x7f070121;
    public static int dimen289 = 0x7f070122;
    public static int dimen290 = 0x7f070123;
    public static int dimen291 = 0x7f070124;
    public static int dimen292 = 0x7f070125;
    public static int dimen293 = 0x7f070126;
    public static int dimen294 = 0x7f070127;
    public static int dimen295 = 0x7f070128;
    public static int dimen296 = 0x7f070129;
    public static int dimen297 = 0x7f07012a;
    public static int dimen298 = 0x7f07012b;
    public static int dimen299 = 0x7f07012c;
    public static int dimen300 = 0x7f07012d;
    public static int dimen301 = 0x7f07012e;
    public static int dimen302 = 0x7f07012f;
    public static int dimen303 = 0x7f070130;
    public static int dimen304 = 0x7f070131;
    public static int dimen305 = 0x7f070132;
    public static int dimen306 = 0x7f070133;
    public static int dimen307 = 0x7f070134;
    public static int dimen308 = 0x7f070135;
    public static int dimen309 = 0x7f070136;
    public static int dimen310 = 0x7f070137;
    public static int dimen311 = 0x7f070138;
    public static int dimen312 = 0x7f070139;
    public static int dimen313 = 0x7f07013a;
    public static int dimen314 = 0x7f07013b;
    public static int dimen315 = 0x7f07013c;
    public static int dimen316 = 0x7f07013d;
    public static int dimen317 = 0x7f07013e;
    public static int dimen318 = 0x7f07013f;
    public static int dimen319 = 0x7f070140;
    public static int dimen320 = 0x7f070141;
    public static int dimen321 = 0x7f070142;
    public static int dimen322 = 0x7f070143;
    public static int dimen323 = 0x7f070144;
    public static int dimen324 = 0x7f070145;
    public static int dimen325 = 0x7f070146;
    public static int dimen326 = 0x7f070147;
    public static int dimen327 = 0x7f070148;
    public static int dimen328 = 0x7f070149;
    public static int dimen329 = 0x7f07014a;
    public static int dimen330 = 0x7f07014b;
    /**
     * dimen331 and dimen332 interrupt the long run with 0x7f070090 and 0x7f070091. The run resumes
     * at dimen333 with 0x7f07014c, one above dimen330's 0x7f07014b, so the values on either side
     * are still contiguous.
     */
    public static int dimen331 = 0x7f070090;
    public static int dimen332 = 0x7f070091;
    /**
     * dimen333 through dimen351 run from 0x7f07014c to 0x7f07015e. Inside it, dimenN = 0x7f07014c
     * + (N - 333); for example dimen351 = 0x7f07014c + 18 = 0x7f07015e.
     */
    public static int dimen333 = 0x7f07014c;
    public static int dimen334 = 0x7f07014d;
    public static int dimen335 = 0x7f07014e;
    public static int dimen336 = 0x7f07014f;
    public static int dimen337 = 0x7f070150;
    public static int dimen338 = 0x7f070151;
    public static int dimen339 = 0x7f070152;
    public static int dimen340 = 0x7f070153;
    public static int dimen341 = 0x7f070154;
    public static int dimen342 = 0x7f070155;
    public static int dimen343 = 0x7f070156;
    public static int dimen344 = 0x7f070157;
    public static int dimen345 = 0x7f070158;
    public static int dimen346 = 0x7f070159;
    public static int dimen347 = 0x7f07015a;
    public static int dimen348 = 0x7f07015b;
    public static int dimen349 = 0x7f07015c;
    public static int dimen350 = 0x7f07015d;
    /**
     * dimen351 holds the highest value, 0x7f07015e. The low half 0x015e is 350, and adding one for
     * 0x0000 gives 351 values, exactly the number of fields. Since no value repeats, the range has
     * no gaps.
     */
    public static int dimen351 = 0x7f07015e;
}
