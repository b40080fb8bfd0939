/**
 * Holds 228 integer values, attr1 to attr228, as public static fields that other code reads by
 * name. Each field gets its hex literal when the class is first initialised, and nothing in this
 * class reads or changes them after that. The fields are not final, so any class may reassign one,
 * and every later reader across the program then sees the new value. The class has no methods and
 * no instance state, and its implicit public constructor builds instances that carry nothing.
 */
public final class Attr {
    /**
     * The first read of any field here triggers class initialisation, so the literal is in place
     * before that read returns. 0x7f010041 is 2130772033 in decimal, the form a debugger or log
     * usually prints. Every value in this class shares the upper 16 bits 0x7f01, so (value >>> 16)
     * == 0x7f01 holds for each one.
     */
    public static int attr1=0x7f010041;
    public static int attr2=0x7f010042;
    /**
     * Declaration order does not follow value: attr2 holds 0x7f010042 but attr3 drops to
     * 0x7f01003b. A field's value therefore cannot be computed from the number in its name and
     * must be read from the field itself.
     */
    public static int attr3=0x7f01003b;
    public static int attr4=0x7f010040;
    public static int attr5=0x7f01003d;
    public static int attr6=0x7f01003c;
    public static int attr7=0x7f010037;
    public static int attr8=0x7f010036;
    public static int attr9=0x7f010038;
    public static int attr10=0x7f01003e;
    public static int attr11=0x7f01003f;
    public static int attr12=0x7f01005c;
    public static int attr13=0x7f010058;
    public static int attr14=0x7f0100ad;
    /**
     * attr15 through attr29 take each of the fifteen values 0x7f010043 to 0x7f010051 exactly once,
     * in mixed order. For example, attr15 holds the lowest of them and attr24 the highest.
     */
    public static int attr15=0x7f010043;
    public static int attr16=0x7f010044;
    public static int attr17=0x7f010047;
    public static int attr18=0x7f010046;
    public static int attr19=0x7f010049;
    public static int attr20=0x7f01004b;
    public static int attr21=0x7f01004a;
    public static int attr22=0x7f01004f;
    public static int attr23=0x7f01004c;
    public static int attr24=0x7f010051;
    public static int attr25=0x7f01004d;
    public static int attr26=0x7f01004e;
    public static int attr27=0x7f010048;
    public static int attr28=0x7f010045;
    public static int attr29=0x7f010050;
    public static int attr30=0x7f010039;
    public static int attr31=0x7f01003a;
    public static int attr32=0x7f0100af;
    public static int attr33=0x7f0100ae;
    public static int attr34=0x7f010064;
    public static int attr35=0x7f010088;
    public static int attr36=0x7f010089;
    public static int attr37=0x7f010087;
    public static int attr38=0x7f01008a;
    public static int attr39=0x7f01009d;
    public static int attr40=0x7f01009e;
    public static int attr41=0x7f0100a5;
    public static int attr42=0x7f0100a6;
    public static int attr43=0x7f01008f;
    /**
     * Without final, these fields are not compile-time constants. javac does not copy their values
     * into other classes, so each use elsewhere reads the field at run time. For the same reason
     * none of them can serve as a case label in a switch.
     */
    public static int attr44=0x7f01000c;
    public static int attr45=0x7f01000e;
    public static int attr46=0x7f01000d;
    public static int attr47=0x7f0100e2;
    /**
     * attr48 holds the largest value in the table, 0x7f0100e3, which is 2130771968 + 227 =
     * 2130772195 in decimal. Every other field lies at or below it.
     */
    public static int attr48=0x7f0100e3;
    public static int attr49=0x7f0100a7;
    public static int attr50=0x7f010061;
    public static int attr51=0x7f01005e;
    public static int attr52=0x7f01008d;
    public static int attr53=0x7f01008e;
    public static int attr54=0x7f01008c;
    public static int attr55=0x7f01005d;
    public static int attr56=0x7f0100d7;
    public static int attr57=0x7f010021;
    public static int attr58=0x7f010090;
    public static int attr59=0x7f010091;
    public static int attr60=0x7f01009f;
    public static int attr61=0x7f0100a0;
    public static int attr62=0x7f010092;
    public static int attr63=0x7f010093;
    public static int attr64=0x7f0100ba;
    public static int attr65=0x7f01001e;
    public static int attr66=0x7f0100d9;
    public static int attr67=0x7f0100d8;
    public static int attr68=0x7f0100a1;
    public static int attr69=0x7f01007f;
    public static int attr70=0x7f010086;
    public static int attr71=0x7f010083;
    public static int attr72=0x7f010081;
    public static int attr73=0x7f010082;
    public static int attr74=0x7f010080;
    public static int attr75=0x7f01007d;
    public static int attr76=0x7f01007e;
    public static int attr77=0x7f010084;
    public static int attr78=0x7f0100bf;
    public static int attr79=0x7f010017;
    public static int attr80=0x7f01001b;
    public static int attr81=0x7f010018;
    public static int attr82=0x7f010019;
    public static int attr83=0x7f010016;
    public static int attr84=0x7f01001a;
    public static int attr85=0x7f010085;
    public static int attr86=0x7f01000f;
    public static int attr87=0x7f0100b9;
    public static int attr88=0x7f010056;
    public static int attr89=0x7f010055;
    public static int attr90=0x7f010005;
    public static int attr91=0x7f01000b;
    public static int attr92=0x7f010063;
    public static int attr93=0x7f0100ab;
    public static int attr94=0x7f010062;
    public static int attr95=0x7f0100a3;
    /**
     * attr96 holds the smallest value, 0x7f010000, which is 2130771968 in decimal. All 228 values
     * fall between it and attr48's 0x7f0100e3.
     */
    public static int attr96=0x7f010000;
    public static int attr97=0x7f010075;
    public static int attr98=0x7f010059;
    public static int attr99=0x7f01006a;
    public static int attr100=0x7f010069;
    public static int attr101=0x7f010094;
    public static int attr102=0x7f01001c;
    public static int attr103=0x7f010020;
    public static int attr104=0x7f0100a4;
    public static int attr105=0x7f0100bb;
    public static int attr106=0x7f010001;
    public static int attr107=0x7f010015;
    public static int attr108=0x7f01005b;
    public static int attr109=0x7f010010;
    public static int attr110=0x7f010009;
    public static int attr111=0x7f0100b7;
    public static int attr112=0x7f01006b;
    public static int attr113=0x7f010012;
    public static int attr114=0x7f01001f;
    public static int attr115=0x7f010002;
    public static int attr116=0x7f010014;
    public static int attr117=0x7f0100b6;
    /**
     * The fields are neither volatile nor final. A write from one thread is therefore not
     * guaranteed to be seen by another thread unless some synchronisation orders the two.
     */
    public static int attr118=0x7f01007c;
    public static int attr119=0x7f010057;
    public static int attr120=0x7f010025;
    public static int attr121=0x7f010022;
    public static int attr122=0x7f01009c;
    public static int attr123=0x7f010076;
    public static int attr124=0x7f010070;
    public static int attr125=0x7f010072;
    public static int attr126=0x7f010071;
    public static int attr127=0x7f010073;
    public static int attr128=0x7f010074;
    public static int attr129=0x7f01000a;
    public static int attr130=0x7f0100dc;
    public static int attr131=0x7f0100d6;
    public static int attr132=0x7f0100a9;
    public static int attr133=0x7f010023;
    public static int attr134=0x7f0100db;
    public static int attr135=0x7f0100da;
    public static int attr136=0x7f010004;
    public static int attr137=0x7f0100b2;
    public static int attr138=0x7f0100b4;
    public static int attr139=0x7f0100e0;
    public static int attr140=0x7f0100df;
    public static int attr141=0x7f0100b5;
    public static int attr142=0x7f010079;
    public static int attr143=0x7f01007b;
    public static int attr144=0x7f01007a;
    public static int attr145=0x7f010067;
    public static int attr146=0x7f01001d;
    public static int attr147=0x7f010068;
    /**
     * The top byte of every value is 0x7f, below 0x80, so each one is a positive Java int. Signed
     * comparison and sorting put them in the same order an unsigned comparison would.
     */
    public static int attr148=0x7f0100b0;
    public static int attr149=0x7f010013;
    public static int attr150=0x7f010011;
    public static int attr151=0x7f0100c1;
    public static int attr152=0x7f0100b8;
    public static int attr153=0x7f010095;
    public static int attr154=0x7f010096;
    public static int attr155=0x7f010097;
    public static int attr156=0x7f010098;
    public static int attr157=0x7f0100bd;
    public static int attr158=0x7f0100bc;
    public static int attr159=0x7f01006f;
    public static int attr160=0x7f010099;
    public static int attr161=0x7f01005f;
    public static int attr162=0x7f010060;
    public static int attr163=0x7f0100ac;
    public static int attr164=0x7f0100aa;
    public static int attr165=0x7f0100cd;
    public static int attr166=0x7f010026;
    public static int attr167=0x7f010024;
    public static int attr168=0x7f0100a2;
    public static int attr169=0x7f01005a;
    public static int attr170=0x7f01009a;
    public static int attr171=0x7f0100cc;
    public static int attr172=0x7f010027;
    public static int attr173=0x7f0100b3;
    public static int attr174=0x7f0100b1;
    public static int attr175=0x7f0100c2;
    public static int attr176=0x7f010006;
    public static int attr177=0x7f0100cf;
    public static int attr178=0x7f0100de;
    public static int attr179=0x7f010008;
    public static int attr180=0x7f0100c0;
    public static int attr181=0x7f0100ca;
    public static int attr182=0x7f0100cb;
    public static int attr183=0x7f01009b;
    public static int attr184=0x7f0100c9;
    public static int attr185=0x7f01002b;
    public static int attr186=0x7f010052;
    public static int attr187=0x7f010077;
    public static int attr188=0x7f010078;
    public static int attr189=0x7f010054;
    public static int attr190=0x7f01006d;
    public static int attr191=0x7f01006c;
    public static int attr192=0x7f010053;
    public static int attr193=0x7f01008b;
    public static int attr194=0x7f01006e;
    public static int attr195=0x7f0100e1;
    public static int attr196=0x7f0100a8;
    public static int attr197=0x7f0100c8;
    public static int attr198=0x7f0100c3;
    public static int attr199=0x7f0100c4;
    public static int attr200=0x7f010028;
    public static int attr201=0x7f010029;
    public static int attr202=0x7f01002a;
    public static int attr203=0x7f010003;
    public static int attr204=0x7f0100d0;
    public static int attr205=0x7f0100d4;
    public static int attr206=0x7f0100d2;
    public static int attr207=0x7f0100d1;
    public static int attr208=0x7f0100d3;
    public static int attr209=0x7f0100d5;
    public static int attr210=0x7f0100ce;
    public static int attr211=0x7f0100dd;
    public static int attr212=0x7f010007;
    public static int attr213=0x7f010066;
    public static int attr214=0x7f010065;
    public static int attr215=0x7f0100c5;
    public static int attr216=0x7f0100c6;
    public static int attr217=0x7f0100c7;
    public static int attr218=0x7f0100be;
    /**
     * attr219 through attr228 cover the ten values 0x7f01002c to 0x7f010035, each exactly once.
     * attr228 holds 0x7f01002d, so the last-declared field is not the largest.
     */
    public static int attr219=0x7f01002c;
    public static int attr220=0x7f01002e;
    public static int attr221=0x7f01002f;
    public static int attr222=0x7f010033;
    public static int attr223=0x7f010031;
    public static int attr224=0x7f010030;
    public static int attr225=0x7f010032;
    public static int attr226=0x7f010034;
    public static int attr227=0x7f010035;
    public static int attr228=0x7f01002d;
}
