/**
 * Resource id values kept in non-final fields.
 */
public final class DimenResourceIds {
    /**
     * Holds 351 int values in public static fields and has no methods, so it holds numbers and
     * nothing more. The fields are not final, so javac does not copy their literals into callers.
     * Each read loads the field, and the literals are stored once when the class is first
     * initialized. Any code may assign a new value, and every later reader in the same class
     * loader then sees it. Nothing here synchronizes, so a write on one thread has no guaranteed
     * visibility on another. Field suffixes do not follow numeric order.
     */
    public static int dimen_1 = 2131165343;
    public static int dimen_2 = 2131165344;
    public static int dimen_3 = 2131165345;
    public static int dimen_4 = 2131165346;
    public static int dimen_5 = 2131165347;
    public static int dimen_6 = 2131165348;
    public static int dimen_7 = 2131165349;
    public static int dimen_8 = 2131165350;
    /**
     * dimen_9 holds 2131165352 while dimen_10 holds 2131165351, one lower, so ascending suffixes
     * do not mean ascending values, and code walking the fields by name cannot assume a sorted
     * result.
     */
    public static int dimen_9 = 2131165352;
    public static int dimen_10 = 2131165351;
    /**
     * Here the values fall back to 2131165247, below dimen_1's 2131165343, starting a second
     * rising run, so the fields form several such runs rather than one sequence.
     */
    public static int dimen_11 = 2131165247;
    public static int dimen_12 = 2131165248;
    public static int dimen_13 = 2131165249;
    /**
     * dimen_14 breaks the run around it: dimen_13 holds 2131165249 and dimen_15 holds 2131165250,
     * yet dimen_14 holds 2131165223, so a field's value cannot be derived from its neighbours or
     * its position.
     */
    public static int dimen_14 = 2131165223;
    public static int dimen_15 = 2131165250;
    public static int dimen_16 = 2131165251;
    public static int dimen_17 = 2131165252;
    public static int dimen_18 = 2131165253;
    public static int dimen_19 = 2131165254;
    public static int dimen_20 = 2131165255;
    /**
     * dimen_21 holds 2131165195 while dimen_20 and dimen_22 hold 2131165255 and 2131165256, so
     * values from a lower range are interleaved with this run.
     */
    public static int dimen_21 = 2131165195;
    public static int dimen_22 = 2131165256;
    public static int dimen_23 = 2131165196;
    public static int dimen_24 = 2131165257;
    public static int dimen_25 = 2131165258;
    public static int dimen_26 = 2131165259;
    public static int dimen_27 = 2131165197;
    public static int dimen_28 = 2131165260;
    public static int dimen_29 = 2131165353;
    public static int dimen_30 = 2131165261;
    public static int dimen_31 = 2131165262;
    public static int dimen_32 = 2131165263;
    public static int dimen_33 = 2131165198;
    public static int dimen_34 = 2131165264;
    public static int dimen_35 = 2131165199;
    public static int dimen_36 = 2131165265;
    public static int dimen_37 = 2131165200;
    /**
     * dimen_38 holds 2131165332 and dimen_48 holds 2131165333, so values one apart can sit ten
     * fields apart, and moving a declaration changes nothing about its value.
     */
    public static int dimen_38 = 2131165332;
    public static int dimen_39 = 2131165266;
    public static int dimen_40 = 2131165267;
    public static int dimen_41 = 2131165268;
    public static int dimen_42 = 2131165269;
    public static int dimen_43 = 2131165270;
    public static int dimen_44 = 2131165271;
    public static int dimen_45 = 2131165272;
    public static int dimen_46 = 2131165339;
    public static int dimen_47 = 2131165340;
    public static int dimen_48 = 2131165333;
    public static int dimen_49 = 2131165354;
    public static int dimen_50 = 2131165273;
    public static int dimen_51 = 2131165274;
    public static int dimen_52 = 2131165275;
    public static int dimen_53 = 2131165276;
    public static int dimen_54 = 2131165277;
    /**
     * None of these fields is a constant variable, because each lacks final, so an expression such
     * as dimen_55 cannot serve as a switch case label or an annotation element value; the loaded
     * value can only be compared at run time.
     */
    public static int dimen_55 = 2131165355;
    public static int dimen_56 = 2131165278;
    public static int dimen_57 = 2131165279;
    public static int dimen_58 = 2131165360;
    public static int dimen_59 = 2131165361;
    public static int dimen_60 = 2131165362;
    public static int dimen_61 = 2131165363;
    public static int dimen_62 = 2131165207;
    public static int dimen_63 = 2131165208;
    public static int dimen_64 = 2131165364;
    public static int dimen_65 = 2131165280;
    public static int dimen_66 = 2131165356;
    public static int dimen_67 = 2131165201;
    public static int dimen_68 = 2131165185;
    public static int dimen_69 = 2131165202;
    public static int dimen_70 = 2131165357;
    public static int dimen_71 = 2131165203;
    public static int dimen_72 = 2131165281;
    public static int dimen_73 = 2131165358;
    public static int dimen_74 = 2131165204;
    /**
     * Reading dimen_75 into a local or another field copies the int, so a later assignment to
     * dimen_75 does not reach that copy; only code that reads the field again sees the new number.
     */
    public static int dimen_75 = 2131165186;
    public static int dimen_76 = 2131165205;
    public static int dimen_77 = 2131165359;
    public static int dimen_78 = 2131165206;
    public static int dimen_79 = 2131165211;
    public static int dimen_80 = 2131165209;
    public static int dimen_81 = 2131165210;
    public static int dimen_82 = 2131165219;
    public static int dimen_83 = 2131165220;
    public static int dimen_84 = 2131165286;
    public static int dimen_85 = 2131165282;
    public static int dimen_86 = 2131165283;
    public static int dimen_87 = 2131165284;
    public static int dimen_88 = 2131165285;
    public static int dimen_89 = 2131165330;
    public static int dimen_90 = 2131165331;
    public static int dimen_91 = 2131165334;
    public static int dimen_92 = 2131165335;
    public static int dimen_93 = 2131165369;
    public static int dimen_94 = 2131165365;
    /**
     * The first read or write of any field here, dimen_95 included, triggers class initialization,
     * which assigns all 351 literals in declaration order before the access completes; later
     * accesses skip that step.
     */
    public static int dimen_95 = 2131165366;
    public static int dimen_96 = 2131165367;
    public static int dimen_97 = 2131165368;
    public static int dimen_98 = 2131165370;
    public static int dimen_99 = 2131165371;
    public static int dimen_100 = 2131165372;
    public static int dimen_101 = 2131165373;
    public static int dimen_102 = 2131165374;
    public static int dimen_103 = 2131165287;
    public static int dimen_104 = 2131165288;
    public static int dimen_105 = 2131165289;
    public static int dimen_106 = 2131165290;
    public static int dimen_107 = 2131165291;
    public static int dimen_108 = 2131165375;
    public static int dimen_109 = 2131165376;
    public static int dimen_110 = 2131165221;
    public static int dimen_111 = 2131165292;
    public static int dimen_112 = 2131165296;
    public static int dimen_113 = 2131165378;
    public static int dimen_114 = 2131165293;
    public static int dimen_115 = 2131165294;
    public static int dimen_116 = 2131165377;
    public static int dimen_117 = 2131165336;
    public static int dimen_118 = 2131165295;
    public static int dimen_119 = 2131165297;
    public static int dimen_120 = 2131165298;
    public static int dimen_121 = 2131165379;
    /**
     * dimen_122 holds 2131165184, one below dimen_68's 2131165185, so small values occur mid-list,
     * and a range bounded by dimen_1 and dimen_351 (2131165343 to 2131165534) would not contain
     * this one.
     */
    public static int dimen_122 = 2131165184;
    public static int dimen_123 = 2131165380;
    public static int dimen_124 = 2131165299;
    public static int dimen_125 = 2131165222;
    public static int dimen_126 = 2131165300;
    public static int dimen_127 = 2131165381;
    public static int dimen_128 = 2131165382;
    public static int dimen_129 = 2131165383;
    public static int dimen_130 = 2131165301;
    public static int dimen_131 = 2131165302;
    public static int dimen_132 = 2131165303;
    public static int dimen_133 = 2131165304;
    public static int dimen_134 = 2131165305;
    public static int dimen_135 = 2131165384;
    public static int dimen_136 = 2131165306;
    public static int dimen_137 = 2131165307;
    public static int dimen_138 = 2131165308;
    public static int dimen_139 = 2131165309;
    public static int dimen_140 = 2131165310;
    public static int dimen_141 = 2131165311;
    public static int dimen_142 = 2131165385;
    public static int dimen_143 = 2131165212;
    public static int dimen_144 = 2131165213;
    public static int dimen_145 = 2131165312;
    public static int dimen_146 = 2131165337;
    public static int dimen_147 = 2131165338;
    public static int dimen_148 = 2131165386;
    public static int dimen_149 = 2131165387;
    public static int dimen_150 = 2131165313;
    public static int dimen_151 = 2131165388;
    public static int dimen_152 = 2131165314;
    public static int dimen_153 = 2131165187;
    public static int dimen_154 = 2131165315;
    public static int dimen_155 = 2131165389;
    public static int dimen_156 = 2131165316;
    public static int dimen_157 = 2131165214;
    public static int dimen_158 = 2131165215;
    public static int dimen_159 = 2131165317;
    public static int dimen_160 = 2131165318;
    public static int dimen_161 = 2131165319;
    public static int dimen_162 = 2131165216;
    public static int dimen_163 = 2131165217;
    public static int dimen_164 = 2131165224;
    public static int dimen_165 = 2131165225;
    public static int dimen_166 = 2131165320;
    public static int dimen_167 = 2131165321;
    /**
     * dimen_168 and dimen_169 hold 2131165341 and 2131165342, numerically right after dimen_46 and
     * dimen_47 at 2131165339 and 2131165340, though more than a hundred fields away from them.
     */
    public static int dimen_168 = 2131165341;
    public static int dimen_169 = 2131165342;
    public static int dimen_170 = 2131165218;
    /**
     * dimen_171 to dimen_176 rise by one from 2131165233 to 2131165238. dimen_177 then jumps to
     * 2131165244 and dimen_178 resumes at 2131165239, so one value is declared ahead of its
     * numeric neighbours.
     */
    public static int dimen_171 = 2131165233;
    public static int dimen_172 = 2131165234;
    public static int dimen_173 = 2131165235;
    public static int dimen_174 = 2131165236;
    public static int dimen_175 = 2131165237;
    public static int dimen_176 = 2131165238;
    public static int dimen_177 = 2131165244;
    public static int dimen_178 = 2131165239;
    public static int dimen_179 = 2131165240;
    public static int dimen_180 = 2131165241;
    public static int dimen_181 = 2131165242;
    public static int dimen_182 = 2131165243;
    public static int dimen_183 = 2131165245;
    public static int dimen_184 = 2131165246;
    /**
     * dimen_185 through dimen_204 climb by exactly one, from 2131165390 to 2131165409. Editing a
     * value in the middle of such a run breaks that step without any error, because nothing here
     * checks the sequence.
     */
    public static int dimen_185 = 2131165390;
    public static int dimen_186 = 2131165391;
    public static int dimen_187 = 2131165392;
    public static int dimen_188 = 2131165393;
    public static int dimen_189 = 2131165394;
    public static int dimen_190 = 2131165395;
    public static int dimen_191 = 2131165396;
    public static int dimen_192 = 2131165397;
    public static int dimen_193 = 2131165398;
    public static int dimen_194 = 2131165399;
    public static int dimen_195 = 2131165400;
    public static int dimen_196 = 2131165401;
    public static int dimen_197 = 2131165402;
    public static int dimen_198 = 2131165403;
    public static int dimen_199 = 2131165404;
    public static int dimen_200 = 2131165405;
    public static int dimen_201 = 2131165406;
    public static int dimen_202 = 2131165407;
    public static int dimen_203 = 2131165408;
    public static int dimen_204 = 2131165409;
    public static int dimen_205 = 2131165226;
    public static int dimen_206 = 2131165322;
    public static int dimen_207 = 2131165323;
    public static int dimen_208 = 2131165410;
    public static int dimen_209 = 2131165411;
    public static int dimen_210 = 2131165324;
    public static int dimen_211 = 2131165325;
    public static int dimen_212 = 2131165326;
    public static int dimen_213 = 2131165227;
    public static int dimen_214 = 2131165327;
    /**
     * dimen_215 to dimen_241 form a run of 27 values rising by one from 2131165412 to 2131165438.
     * The values just before it, 2131165410 and 2131165411, belong to dimen_208 and dimen_209, and
     * fields from lower ranges separate those from this run.
     */
    public static int dimen_215 = 2131165412;
    public static int dimen_216 = 2131165413;
    public static int dimen_217 = 2131165414;
    public static int dimen_218 = 2131165415;
    public static int dimen_219 = 2131165416;
    public static int dimen_220 = 2131165417;
    public static int dimen_221 = 2131165418;
    public static int dimen_222 = 2131165419;
    public static int dimen_223 = 2131165420;
    public static int dimen_224 = 2131165421;
    public static int dimen_225 = 2131165422;
    public static int dimen_226 = 2131165423;
    public static int dimen_227 = 2131165424;
    public static int dimen_228 = 2131165425;
    public static int dimen_229 = 2131165426;
    public static int dimen_230 = 2131165427;
    public static int dimen_231 = 2131165428;
    public static int dimen_232 = 2131165429;
    public static int dimen_233 = 2131165430;
    public static int dimen_234 = 2131165431;
    public static int dimen_235 = 2131165432;
    public static int dimen_236 = 2131165433;
    public static int dimen_237 = 2131165434;
    public static int dimen_238 = 2131165435;
    public static int dimen_239 = 2131165436;
    public static int dimen_240 = 2131165437;
    public static int dimen_241 = 2131165438;
    public static int dimen_242 = 2131165228;
    public static int dimen_243 = 2131165229;
    public static int dimen_244 = 2131165230;
    public static int dimen_245 = 2131165231;
    public static int dimen_246 = 2131165232;
    public static int dimen_247 = 2131165439;
    public static int dimen_248 = 2131165440;
    public static int dimen_249 = 2131165441;
    public static int dimen_250 = 2131165456;
    public static int dimen_251 = 2131165457;
    public static int dimen_252 = 2131165458;
    public static int dimen_253 = 2131165459;
    public static int dimen_254 = 2131165460;
    public static int dimen_255 = 2131165461;
    public static int dimen_256 = 2131165462;
    public static int dimen_257 = 2131165442;
    public static int dimen_258 = 2131165443;
    /**
     * dimen_259 to dimen_265 hold 2131165188, 2131165189, 2131165190, 2131165193, 2131165191,
     * 2131165192 and 2131165194, so dimen_262 holds a value above both dimen_263 and dimen_264
     * even though it is declared before them.
     */
    public static int dimen_259 = 2131165188;
    public static int dimen_260 = 2131165189;
    public static int dimen_261 = 2131165190;
    public static int dimen_262 = 2131165193;
    public static int dimen_263 = 2131165191;
    public static int dimen_264 = 2131165192;
    public static int dimen_265 = 2131165194;
    public static int dimen_266 = 2131165444;
    /**
     * dimen_267 holds 2131165447 while dimen_268 and dimen_269 hold 2131165445 and 2131165446,
     * another case where a later field carries a smaller value.
     */
    public static int dimen_267 = 2131165447;
    public static int dimen_268 = 2131165445;
    public static int dimen_269 = 2131165446;
    public static int dimen_270 = 2131165448;
    public static int dimen_271 = 2131165449;
    public static int dimen_272 = 2131165450;
    public static int dimen_273 = 2131165453;
    public static int dimen_274 = 2131165451;
    public static int dimen_275 = 2131165452;
    public static int dimen_276 = 2131165454;
    public static int dimen_277 = 2131165455;
    public static int dimen_278 = 2131165463;
    public static int dimen_279 = 2131165464;
    public static int dimen_280 = 2131165465;
    public static int dimen_281 = 2131165466;
    public static int dimen_282 = 2131165467;
    public static int dimen_283 = 2131165468;
    public static int dimen_284 = 2131165469;
    public static int dimen_285 = 2131165470;
    public static int dimen_286 = 2131165471;
    public static int dimen_287 = 2131165472;
    public static int dimen_288 = 2131165473;
    public static int dimen_289 = 2131165474;
    /**
     * dimen_290 and dimen_291 hold 2131165480 and 2131165481. dimen_292 to dimen_296 then drop to
     * 2131165475 through 2131165479, and dimen_297 continues at 2131165482, above both.
     */
    public static int dimen_290 = 2131165480;
    public static int dimen_291 = 2131165481;
    public static int dimen_292 = 2131165475;
    public static int dimen_293 = 2131165476;
    public static int dimen_294 = 2131165477;
    public static int dimen_295 = 2131165478;
    public static int dimen_296 = 2131165479;
    public static int dimen_297 = 2131165482;
    public static int dimen_298 = 2131165483;
    public static int dimen_299 = 2131165484;
    public static int dimen_300 = 2131165485;
    public static int dimen_301 = 2131165486;
    public static int dimen_302 = 2131165487;
    public static int dimen_303 = 2131165488;
    public static int dimen_304 = 2131165489;
    public static int dimen_305 = 2131165490;
    public static int dimen_306 = 2131165491;
    public static int dimen_307 = 2131165492;
    public static int dimen_308 = 2131165493;
    public static int dimen_309 = 2131165494;
    public static int dimen_310 = 2131165495;
    public static int dimen_311 = 2131165496;
    public static int dimen_312 = 2131165497;
    public static int dimen_313 = 2131165498;
    public static int dimen_314 = 2131165499;
    public static int dimen_315 = 2131165500;
    public static int dimen_316 = 2131165501;
    public static int dimen_317 = 2131165502;
    public static int dimen_318 = 2131165503;
    public static int dimen_319 = 2131165504;
    public static int dimen_320 = 2131165505;
    public static int dimen_321 = 2131165506;
    public static int dimen_322 = 2131165507;
    public static int dimen_323 = 2131165508;
    public static int dimen_324 = 2131165509;
    public static int dimen_325 = 2131165510;
    public static int dimen_326 = 2131165511;
    public static int dimen_327 = 2131165512;
    public static int dimen_328 = 2131165513;
    public static int dimen_329 = 2131165514;
    public static int dimen_330 = 2131165515;
    /**
     * dimen_331 and dimen_332 drop to 2131165328 and 2131165329, far below dimen_330's 2131165515,
     * before the rising run resumes.
     */
    public static int dimen_331 = 2131165328;
    public static int dimen_332 = 2131165329;
    /**
     * dimen_333 to dimen_351 rise by one from 2131165516 to 2131165534, which makes 19 fields in a
     * row with no gap.
     */
    public static int dimen_333 = 2131165516;
    public static int dimen_334 = 2131165517;
    public static int dimen_335 = 2131165518;
    public static int dimen_336 = 2131165519;
    public static int dimen_337 = 2131165520;
    public static int dimen_338 = 2131165521;
    public static int dimen_339 = 2131165522;
    public static int dimen_340 = 2131165523;
    public static int dimen_341 = 2131165524;
    public static int dimen_342 = 2131165525;
    public static int dimen_343 = 2131165526;
    public static int dimen_344 = 2131165527;
    public static int dimen_345 = 2131165528;
    public static int dimen_346 = 2131165529;
    public static int dimen_347 = 2131165530;
    public static int dimen_348 = 2131165531;
    public static int dimen_349 = 2131165532;
    public static int dimen_350 = 2131165533;
    /**
     * dimen_351 ends the class, and nothing in it counts or lists the fields, so fields can be
     * added or removed without updating any other member here.
     */
    public static int dimen_351 = 2131165534;
}
