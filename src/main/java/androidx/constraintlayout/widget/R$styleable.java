/*
 * Holds fixed integer data: many `public static final int` constants plus `int[]` fields, with no
 * methods. The JVM runs the `static` blocks once, in source order, the first time the class is
 * initialized, so every array is filled before any code can read it. The int fields are
 * compile-time constants, so reading one does not initialize the class. Each array's values appear
 * in ascending order, and the same value often appears in several arrays, at different positions
 * in each.
 */
package androidx.constraintlayout.widget;

/**
 * Only static members are declared, so no instance state exists. Everything a caller gets comes
 * from the fields below.
 */
public final class R$styleable {
  /**
   * Every int field is a compile-time constant, so `javac` copies its value straight into the code
   * that reads it. After changing a value here, every user must be recompiled or it keeps the old
   * number. Across all int fields the values run from 0 to 123. Indexing `a`, which has 10
   * entries, works only for values 0 to 9. `b`, with 124 entries, can take any of them without an
   * `ArrayIndexOutOfBoundsException`.
   */
  public static final int A = 29;
  
  public static final int A0 = 100;
  
  public static final int A1 = 72;
  
  public static final int A2 = 6;
  
  public static final int A3 = 87;
  
  /**
   * The value 54 also belongs to `G` and `Y2`, so two fields with the same number may be used in
   * different places. Find usages by field name, not by value.
   */
  public static final int A5 = 54;
  
  public static final int A6 = 4;
  
  public static final int B = 30;
  
  public static final int B0 = 101;
  
  public static final int B1 = 73;
  
  public static final int B2 = 7;
  
  public static final int B3 = 88;
  
  public static final int B5 = 55;
  
  public static final int B6 = 5;
  
  public static final int C = 31;
  
  public static final int C0 = 102;
  
  public static final int C1 = 74;
  
  public static final int C2 = 8;
  
  public static final int C3 = 89;
  
  public static final int C5 = 56;
  
  public static final int C6 = 6;
  
  public static final int D = 32;
  
  public static final int D0 = 104;
  
  public static final int D1 = 75;
  
  public static final int D2 = 13;
  
  public static final int D3 = 90;
  
  /**
   * `D4` is one of several fields equal to 0, along with `K6`, `R5`, `W0`, `c`, `d6`, `h4`, `m6`,
   * `r6`, `u2` and `w6`. Any of them reads the first element of whatever array it indexes.
   */
  public static final int D4 = 0;
  
  public static final int D5 = 58;
  
  public static final int D6 = 7;
  
  public static final int E = 33;
  
  public static final int E0 = 105;
  
  public static final int E1 = 76;
  
  public static final int E2 = 14;
  
  public static final int E3 = 91;
  
  public static final int E4 = 1;
  
  public static final int E5 = 59;
  
  public static final int E6 = 8;
  
  public static final int F = 35;
  
  public static final int F0 = 106;
  
  public static final int F1 = 77;
  
  public static final int F2 = 15;
  
  public static final int F3 = 92;
  
  public static final int F4 = 2;
  
  public static final int F5 = 60;
  
  public static final int F6 = 9;
  
  /**
   * The single-letter series jumps here from 35 (`F`) to 54 (`G`) and then climbs by one through
   * 74 (`a0`), with no fields for the values in between.
   */
  public static final int G = 54;
  
  public static final int G0 = 107;
  
  public static final int G1 = 78;
  
  public static final int G2 = 16;
  
  public static final int G3 = 94;
  
  public static final int G4 = 3;
  
  public static final int G5 = 61;
  
  public static final int G6 = 10;
  
  public static final int H = 55;
  
  public static final int H0 = 108;
  
  public static final int H1 = 79;
  
  public static final int H2 = 17;
  
  public static final int H3 = 95;
  
  public static final int H4 = 4;
  
  public static final int H5 = 62;
  
  public static final int H6 = 11;
  
  public static final int I = 56;
  
  public static final int I0 = 109;
  
  public static final int I1 = 80;
  
  public static final int I2 = 18;
  
  public static final int I3 = 96;
  
  public static final int I4 = 5;
  
  /**
   * The name pattern does not tell ints from arrays. `I5` is an int while `I6` further down is an
   * `int[]`, and likewise `q2` is an int while `r2` is an array. Check the declared type before
   * using a field.
   */
  public static final int I5 = 64;
  
  public static final int J = 57;
  
  public static final int J0 = 111;
  
  public static final int J1 = 81;
  
  public static final int J2 = 19;
  
  public static final int J3 = 97;
  
  public static final int J4 = 6;
  
  public static final int J5 = 65;
  
  public static final int K = 58;
  
  public static final int K0 = 112;
  
  public static final int K1 = 82;
  
  public static final int K2 = 20;
  
  public static final int K3 = 98;
  
  public static final int K4 = 7;
  
  public static final int K5 = 66;
  
  public static final int K6 = 0;
  
  public static final int L = 59;
  
  public static final int L0 = 113;
  
  public static final int L1 = 83;
  
  public static final int L2 = 21;
  
  /**
   * `L3` and `A0` are both 100. Two fields with equal values can still be used for different array
   * positions.
   */
  public static final int L3 = 100;
  
  public static final int L4 = 8;
  
  public static final int L5 = 67;
  
  public static final int L6 = 1;
  
  public static final int M = 60;
  
  public static final int M0 = 114;
  
  public static final int M1 = 84;
  
  public static final int M2 = 22;
  
  public static final int M3 = 101;
  
  public static final int M4 = 9;
  
  public static final int M5 = 68;
  
  public static final int M6 = 2;
  
  public static final int N = 61;
  
  public static final int N0 = 116;
  
  public static final int N1 = 85;
  
  public static final int N2 = 23;
  
  public static final int N3 = 102;
  
  public static final int N4 = 10;
  
  public static final int N5 = 69;
  
  public static final int N6 = 3;
  
  public static final int O = 62;
  
  public static final int O0 = 117;
  
  public static final int O1 = 86;
  
  public static final int O2 = 24;
  
  public static final int O3 = 103;
  
  public static final int O4 = 11;
  
  public static final int O5 = 71;
  
  public static final int O6 = 4;
  
  public static final int P = 63;
  
  public static final int P0 = 118;
  
  public static final int P1 = 87;
  
  public static final int P2 = 25;
  
  public static final int P3 = 104;
  
  public static final int P4 = 12;
  
  public static final int Q = 64;
  
  public static final int Q0 = 119;
  
  public static final int Q1 = 88;
  
  public static final int Q2 = 26;
  
  public static final int Q3 = 105;
  
  public static final int Q4 = 13;
  
  public static final int R = 65;
  
  public static final int R0 = 120;
  
  public static final int R1 = 89;
  
  public static final int R2 = 28;
  
  public static final int R3 = 106;
  
  public static final int R4 = 15;
  
  public static final int R5 = 0;
  
  public static final int S = 66;
  
  public static final int S0 = 121;
  
  public static final int S1 = 90;
  
  public static final int S2 = 29;
  
  public static final int S3 = 107;
  
  public static final int S4 = 16;
  
  public static final int S5 = 1;
  
  public static final int T = 67;
  
  public static final int T0 = 122;
  
  public static final int T1 = 91;
  
  public static final int T2 = 30;
  
  public static final int T4 = 17;
  
  public static final int T5 = 2;
  
  public static final int U = 68;
  
  /**
   * At 123, `U0` holds the largest int value in the class. It matches the last index of `b` (124
   * entries, indexes 0 to 123). Into `V0`, with 125 entries, it points at the second-to-last
   * element.
   */
  public static final int U0 = 123;
  
  public static final int U1 = 92;
  
  public static final int U2 = 31;
  
  public static final int U3 = 15;
  
  public static final int U4 = 18;
  
  public static final int U5 = 3;
  
  public static final int V = 69;
  
  public static final int V1 = 93;
  
  public static final int V2 = 32;
  
  public static final int V3 = 16;
  
  public static final int V4 = 19;
  
  public static final int V5 = 4;
  
  public static final int W = 70;
  
  /**
   * `W0` is 0, but `X0` jumps to 6 and `Y0` to 14. Values do not climb evenly along a suffix
   * series, so a field's number cannot be inferred from its neighbours.
   */
  public static final int W0 = 0;
  
  public static final int W1 = 94;
  
  public static final int W2 = 33;
  
  public static final int W3 = 17;
  
  public static final int W4 = 22;
  
  public static final int W5 = 5;
  
  public static final int X = 71;
  
  public static final int X0 = 6;
  
  public static final int X1 = 95;
  
  public static final int X2 = 34;
  
  public static final int X3 = 18;
  
  public static final int X4 = 23;
  
  public static final int X5 = 6;
  
  public static final int Y = 72;
  
  public static final int Y0 = 14;
  
  public static final int Y1 = 96;
  
  public static final int Y2 = 54;
  
  public static final int Y3 = 19;
  
  public static final int Y4 = 24;
  
  public static final int Y5 = 7;
  
  public static final int Z = 73;
  
  public static final int Z0 = 15;
  
  public static final int Z1 = 97;
  
  public static final int Z2 = 55;
  
  public static final int Z3 = 20;
  
  public static final int Z4 = 25;
  
  public static final int Z5 = 8;
  
  public static final int a0 = 74;
  
  public static final int a1 = 16;
  
  public static final int a2 = 98;
  
  public static final int a3 = 56;
  
  public static final int a4 = 21;
  
  public static final int a5 = 26;
  
  public static final int a6 = 9;
  
  public static final int b0 = 75;
  
  public static final int b1 = 17;
  
  public static final int b2 = 99;
  
  public static final int b3 = 57;
  
  public static final int b4 = 22;
  
  public static final int b5 = 27;
  
  /**
   * The lowercase single letters run 0 through 8 for `c` to `k`, then jump to 13 at `l` and climb
   * by one from there.
   */
  public static final int c = 0;
  
  public static final int c0 = 76;
  
  public static final int c1 = 22;
  
  public static final int c2 = 100;
  
  public static final int c3 = 58;
  
  public static final int c4 = 23;
  
  public static final int c5 = 28;
  
  public static final int d = 1;
  
  public static final int d0 = 77;
  
  public static final int d1 = 25;
  
  public static final int d2 = 101;
  
  public static final int d3 = 59;
  
  public static final int d4 = 24;
  
  public static final int d5 = 29;
  
  public static final int d6 = 0;
  
  public static final int e = 2;
  
  public static final int e0 = 78;
  
  public static final int e1 = 26;
  
  public static final int e2 = 102;
  
  public static final int e3 = 60;
  
  public static final int e4 = 27;
  
  public static final int e5 = 30;
  
  public static final int e6 = 1;
  
  public static final int f = 3;
  
  public static final int f0 = 79;
  
  public static final int f1 = 27;
  
  public static final int f2 = 103;
  
  public static final int f3 = 64;
  
  public static final int f4 = 28;
  
  public static final int f5 = 31;
  
  public static final int g = 4;
  
  public static final int g0 = 80;
  
  public static final int g1 = 34;
  
  public static final int g2 = 104;
  
  public static final int g3 = 65;
  
  public static final int g5 = 32;
  
  public static final int h = 5;
  
  public static final int h0 = 81;
  
  public static final int h1 = 35;
  
  public static final int h2 = 105;
  
  public static final int h3 = 66;
  
  public static final int h4 = 0;
  
  public static final int h5 = 33;
  
  public static final int i = 6;
  
  public static final int i0 = 82;
  
  public static final int i1 = 36;
  
  public static final int i2 = 106;
  
  public static final int i3 = 67;
  
  public static final int i4 = 1;
  
  public static final int i5 = 34;
  
  public static final int j = 7;
  
  public static final int j0 = 83;
  
  public static final int j1 = 55;
  
  public static final int j2 = 107;
  
  public static final int j3 = 68;
  
  public static final int j4 = 2;
  
  public static final int j5 = 37;
  
  public static final int k = 8;
  
  public static final int k0 = 84;
  
  public static final int k1 = 56;
  
  public static final int k2 = 108;
  
  public static final int k3 = 69;
  
  public static final int k4 = 3;
  
  public static final int k5 = 38;
  
  public static final int l = 13;
  
  public static final int l0 = 85;
  
  public static final int l1 = 57;
  
  public static final int l2 = 109;
  
  public static final int l3 = 70;
  
  public static final int l4 = 4;
  
  public static final int l5 = 39;
  
  public static final int m = 14;
  
  public static final int m0 = 86;
  
  public static final int m1 = 58;
  
  public static final int m2 = 110;
  
  public static final int m3 = 71;
  
  public static final int m4 = 5;
  
  public static final int m5 = 40;
  
  public static final int m6 = 0;
  
  public static final int n = 15;
  
  public static final int n0 = 87;
  
  public static final int n1 = 59;
  
  public static final int n2 = 111;
  
  public static final int n3 = 72;
  
  public static final int n4 = 6;
  
  public static final int n5 = 41;
  
  public static final int n6 = 1;
  
  public static final int o = 16;
  
  public static final int o0 = 88;
  
  public static final int o1 = 60;
  
  public static final int o2 = 112;
  
  public static final int o3 = 73;
  
  public static final int o4 = 7;
  
  public static final int o5 = 42;
  
  public static final int o6 = 3;
  
  public static final int p = 17;
  
  public static final int p0 = 89;
  
  public static final int p1 = 61;
  
  public static final int p2 = 113;
  
  public static final int p3 = 74;
  
  public static final int p4 = 8;
  
  public static final int p5 = 43;
  
  public static final int p6 = 4;
  
  public static final int q = 18;
  
  public static final int q0 = 90;
  
  public static final int q1 = 62;
  
  public static final int q2 = 114;
  
  public static final int q3 = 75;
  
  public static final int q4 = 9;
  
  public static final int q5 = 44;
  
  /**
   * `r` is an int, `r2` at the array declarations is an `int[]`, and `r3` is an int again. The
   * same letter can name fields of different types.
   */
  public static final int r = 19;
  
  public static final int r0 = 91;
  
  public static final int r1 = 63;
  
  public static final int r3 = 76;
  
  public static final int r4 = 10;
  
  public static final int r5 = 45;
  
  public static final int r6 = 0;
  
  public static final int s = 20;
  
  public static final int s0 = 92;
  
  public static final int s1 = 64;
  
  public static final int s3 = 77;
  
  public static final int s5 = 46;
  
  public static final int s6 = 1;
  
  public static final int t = 21;
  
  public static final int t0 = 93;
  
  public static final int t1 = 65;
  
  public static final int t3 = 78;
  
  public static final int t5 = 47;
  
  public static final int u = 22;
  
  public static final int u0 = 94;
  
  public static final int u1 = 66;
  
  public static final int u2 = 0;
  
  public static final int u3 = 79;
  
  public static final int u5 = 48;
  
  public static final int v = 23;
  
  public static final int v0 = 95;
  
  public static final int v1 = 67;
  
  public static final int v2 = 1;
  
  public static final int v3 = 80;
  
  public static final int v5 = 49;
  
  public static final int w = 24;
  
  public static final int w0 = 96;
  
  public static final int w1 = 68;
  
  public static final int w2 = 2;
  
  public static final int w3 = 81;
  
  public static final int w5 = 50;
  
  public static final int w6 = 0;
  
  public static final int x = 25;
  
  public static final int x0 = 97;
  
  public static final int x1 = 69;
  
  public static final int x2 = 3;
  
  public static final int x3 = 82;
  
  public static final int x5 = 51;
  
  public static final int x6 = 1;
  
  public static final int y = 26;
  
  public static final int y0 = 98;
  
  public static final int y1 = 70;
  
  public static final int y2 = 4;
  
  public static final int y3 = 83;
  
  public static final int y5 = 52;
  
  public static final int y6 = 2;
  
  public static final int z = 28;
  
  public static final int z0 = 99;
  
  public static final int z1 = 71;
  
  public static final int z2 = 5;
  
  public static final int z3 = 85;
  
  public static final int z5 = 53;
  
  public static final int z6 = 3;
  
  /**
   * `final` fixes only the reference. Every reader shares this one array object, so a write to any
   * element would be seen by all later readers.
   */
  public static final int[] a;
  
  public static final int[] b;
  
  public static final int[] V0;
  
  public static final int[] r2;
  
  public static final int[] s2;
  
  public static final int[] t2;
  
  public static final int[] T3;
  
  public static final int[] g4;
  
  public static final int[] s4;
  
  public static final int[] t4;
  
  public static final int[] u4;
  
  public static final int[] v4;
  
  public static final int[] w4;
  
  public static final int[] x4;
  
  public static final int[] y4;
  
  public static final int[] z4;
  
  public static final int[] A4;
  
  public static final int[] B4;
  
  public static final int[] C4;
  
  public static final int[] P5;
  
  public static final int[] Q5;
  
  public static final int[] b6;
  
  public static final int[] c6;
  
  public static final int[] f6;
  
  public static final int[] g6;
  
  public static final int[] h6;
  
  public static final int[] i6;
  
  public static final int[] j6;
  
  public static final int[] k6;
  
  public static final int[] l6;
  
  public static final int[] q6;
  
  public static final int[] t6;
  
  public static final int[] u6;
  
  public static final int[] v6;
  
  public static final int[] I6;
  
  public static final int[] J6;
  
  public static final int[] P6;
  
  public static final int[] Q6;
  
  static {
    // `a` gets ten values that each differ by one from the previous, so `a[i]` equals 2130968746 +
    // i for i from 0 to 9.
    a = new int[] { 
        2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755
      };
  }
  
  static {
    // `b` and `t2` share their first 34 entries, then split at index 34. There `b[34]` is
    // 2130968898 while `t2[34]` is 2130968984, so the same index selects different values in each
    // array.
    b = new int[] { 
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 
        16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 
        16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968641, 2130968642, 2130968682, 
        2130968683, 2130968684, 2130968757, 2130968897, 2130968898, 2130968984, 2130969084, 2130969085, 2130969086, 2130969087, 
        2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969098, 
        2130969099, 2130969100, 2130969101, 2130969102, 2130969133, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 
        2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 
        2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 
        2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 
        2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 
        2130969288, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 
        2130969301, 2130969306, 2130969444, 2130969445, 2130969503, 2130969521, 2130969529, 2130969552, 2130969553, 2130969554, 
        2130969890, 2130969892, 2130969894, 2130969916
      };
  }
  
  static {
    // `V0` starts with the same value as `b` (16842948), but its second value is 16842965 where
    // `b` has 16842960. From index 1 on, positions in the two arrays do not line up.
    V0 = new int[] { 
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 
        16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 
        16843701, 16843702, 16843840, 16844091, 16844092, 2130968682, 2130968683, 2130968684, 2130968757, 2130968816, 
        2130968817, 2130968818, 2130968819, 2130968820, 2130968894, 2130968897, 2130968898, 2130969084, 2130969085, 2130969086, 
        2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 
        2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969133, 2130969235, 2130969243, 2130969244, 2130969245, 
        2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 
        2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 
        2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 
        2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 
        2130969286, 2130969287, 2130969288, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 
        2130969297, 2130969298, 2130969301, 2130969302, 2130969306
      };
  }
  
  static {
    // `r2` holds four consecutive values, so `r2[i]` equals 2130969563 + i for i from 0 to 3. An
    // index of 4 or more throws.
    r2 = new int[] { 2130969563, 2130969564, 2130969565, 2130969566 };
  }
  
  static {
    // `s2` has two entries, so only indexes 0 and 1 are in range.
    s2 = new int[] { 2130968900, 2130969525 };
  }
  
  static {
    // `t2` lacks 2130968898, which `b` has at index 34, so every later value sits one position
    // earlier than in `b`. For example, 2130968984 is at index 35 in `b` and 34 here.
    t2 = new int[] { 
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 
        16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 
        16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968641, 2130968642, 2130968682, 
        2130968683, 2130968684, 2130968757, 2130968897, 2130968984, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 
        2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969098, 2130969099, 
        2130969100, 2130969101, 2130969102, 2130969133, 2130969243, 2130969244, 2130969245, 2130969249, 2130969253, 2130969254, 
        2130969255, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 
        2130969267, 2130969268, 2130969269, 2130969272, 2130969277, 2130969278, 2130969281, 2130969282, 2130969283, 2130969284, 
        2130969285, 2130969286, 2130969287, 2130969288, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 
        2130969296, 2130969297, 2130969298, 2130969301, 2130969306, 2130969444, 2130969445, 2130969446, 2130969503, 2130969521, 
        2130969529, 2130969552, 2130969553, 2130969554, 2130969890, 2130969892, 2130969894, 2130969916
      };
  }
  
  static {
    // Compared with `b`, `T3` adds 16843189 and 16843190 right after 16843072, which shifts the
    // following values two places. 16843551 is `b[13]` but `T3[15]`.
    T3 = new int[] { 
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 
        16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 
        16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968641, 
        2130968642, 2130968682, 2130968683, 2130968684, 2130968757, 2130968893, 2130968897, 2130968898, 2130968962, 2130968984, 
        2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 
        2130969094, 2130969095, 2130969096, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969133, 2130969243, 
        2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 
        2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969262, 2130969263, 2130969264, 
        2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 
        2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969285, 
        2130969286, 2130969287, 2130969288, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 
        2130969297, 2130969298, 2130969301, 2130969306, 2130969444, 2130969445, 2130969503, 2130969521, 2130969529, 2130969554, 
        2130969684, 2130969892, 2130969894
      };
  }
  
  static {
    // `g4` has eleven entries. After the first, 2130968940 to 2130968945 run consecutively and
    // 2130968947 to 2130968949 do too, with a gap at 2130968946. The final entry, 2130969391, is
    // far above the rest.
    g4 = new int[] { 
        2130968650, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968947, 2130968948, 2130968949, 
        2130969391
      };
  }
  
  static {
    // `s4` holds eleven consecutive values, so `s4[i]` equals 2130969122 + i for i from 0 to 10.
    s4 = new int[] { 
        2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 
        2130969132
      };
  }
  
  static {
    // `t4`'s values are spread out, with only 2130969173 to 2130969176 and 2130969582 to
    // 2130969584 forming consecutive runs. No element can be derived from its neighbours.
    t4 = new int[] { 
        2130968640, 2130968697, 2130968719, 2130968916, 2130968937, 2130969173, 2130969174, 2130969175, 2130969176, 2130969486, 
        2130969582, 2130969583, 2130969584, 2130969918
      };
  }
  
  static {
    // `u4` starts with ten consecutive values, 16843551 to 16843560. `v4` below has only eight of
    // them, so `u4[1]` is 16843552 while `v4[1]` is 16843554.
    u4 = new int[] { 
        16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 
        16843770, 16843840, 2130968939, 2130969118, 2130969444, 2130969446, 2130969890, 2130969892, 2130969894
      };
  }
  
  static {
    // `v4` and `A4` both have 21 entries and agree on the first 16. At index 16, `v4` holds
    // 2130969920 and `A4` holds 2130969919. After that, `v4` ends at 2130969924 and `A4` ends at
    // 2130969923.
    v4 = new int[] { 
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 
        2130968939, 2130969118, 2130969444, 2130969446, 2130969892, 2130969894, 2130969920, 2130969921, 2130969922, 2130969923, 
        2130969924
      };
  }
  
  static {
    // `w4` has length zero, so a loop over it runs no times and any index throws. Each `new
    // int[0]` is its own object, so `w4`, `x4` and `y4` are equal in content but not by `==`.
    w4 = new int[0];
  }
  
  static {
    // `x4` is empty like `w4` and is a separate object from it.
    x4 = new int[0];
  }
  
  static {
    // `y4` is also empty. Code that handles these arrays must treat length 0 as normal input.
    y4 = new int[0];
  }
  
  static {
    // `z4` includes 2130968939, which also appears in `u4`, `v4` and `A4`, but at index 0 here
    // versus 12 in `u4` and 10 in the other two.
    z4 = new int[] { 
        2130968939, 2130968984, 2130969118, 2130969225, 2130969446, 2130969503, 2130969505, 2130969506, 2130969507, 2130969508, 
        2130969659, 2130969892
      };
  }
  
  static {
    // `A4` is the counterpart to `v4` described above. The only differences are at the tail, from
    // index 16.
    A4 = new int[] { 
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 
        2130968939, 2130969118, 2130969444, 2130969446, 2130969892, 2130969894, 2130969919, 2130969920, 2130969921, 2130969922, 
        2130969923
      };
  }
  
  static {
    // `B4` starts with 2130969118, a value that several other arrays carry further along. In `u4`
    // and `z4`, for example, it sits at index 13 and index 2.
    B4 = new int[] { 
        2130969118, 2130969446, 2130969447, 2130969448, 2130969476, 2130969478, 2130969479, 2130969896, 2130969897, 2130969898, 
        2130969913, 2130969914, 2130969915
      };
  }
  
  static {
    // `C4` contains 2130969243 to 2130969276 without a break, then lacks 2130969277. So 2130969278
    // sits at index 50, right after 2130969276 at index 49.
    C4 = new int[] { 
        16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968682, 
        2130968683, 2130968684, 2130968757, 2130968897, 2130968898, 2130969133, 2130969243, 2130969244, 2130969245, 2130969246, 
        2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 
        2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 
        2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 
        2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 
        2130969288, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 
        2130969301, 2130969306, 2130969382, 2130969386, 2130969393, 2130969397
      };
  }
  
  static {
    // `P5` holds six consecutive values, so `P5[i]` equals 2130969398 + i for i from 0 to 5.
    P5 = new int[] { 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403 };
  }
  
  static {
    // `Q5` has the same first two values as position 27 and 28 of `b` (2130968641 and 2130968642),
    // but at indexes 0 and 1.
    Q5 = new int[] { 
        2130968641, 2130968642, 2130968984, 2130969443, 2130969445, 2130969503, 2130969552, 2130969553, 2130969554, 2130969892
      };
  }
  
  static {
    // `b6` holds eight consecutive values, so `b6[i]` equals 2130969433 + i for i from 0 to 7.
    b6 = new int[] { 
        2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440
      };
  }
  
  static {
    // `c6` has two entries, so only indexes 0 and 1 are in range.
    c6 = new int[] { 2130969477, 2130969480 };
  }
  
  static {
    // `f6` and `u6` share their first three values (16842901 to 16842903). `f6[3]` is 16842904
    // while `u6[3]` is 16843087, so they diverge at index 3.
    f6 = new int[] { 
        16842901, 16842902, 16842903, 16842904, 16842927, 16843087, 16843108, 16843692, 16844085, 2130968698, 
        2130968699, 2130969585, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969817, 2130969818, 2130969819, 
        2130969820, 2130969822, 2130969823, 2130969824, 2130969825
      };
  }
  
  static {
    // `g6` carries 2130969444, which also occurs in `b`, `t2`, `T3`, `u4`, `v4`, `A4` and `l6`,
    // each time at a different index.
    g6 = new int[] { 2130968646, 2130968938, 2130969235, 2130969404, 2130969444, 2130969635 };
  }
  
  static {
    // `h6` has two entries. Its second, 2130969236, is also `I6[5]`.
    h6 = new int[] { 2130968954, 2130969236 };
  }
  
  static {
    // `i6` holds three consecutive values, so `i6[i]` equals 2130969757 + i for i from 0 to 2.
    i6 = new int[] { 2130969757, 2130969758, 2130969759 };
  }
  
  static {
    // `j6` ends with 2130969756, one below the first value of `i6`.
    j6 = new int[] { 2130968826, 2130969756 };
  }
  
  static {
    // `k6` contains consecutive runs at 2130968981 to 2130968983, 2130969670 to 2130969674 and
    // 2130969874 to 2130969876. The rest are spread out.
    k6 = new int[] { 
        2130968651, 2130968981, 2130968982, 2130968983, 2130969309, 2130969378, 2130969385, 2130969449, 2130969471, 2130969482, 
        2130969581, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969874, 2130969875, 2130969876
      };
  }
  
  static {
    // `l6` has five entries. Its last, 2130969916, also ends `b` and `t2`.
    l6 = new int[] { 16842972, 16843551, 2130969277, 2130969444, 2130969916 };
  }
  
  static {
    // `q6[1]` is 2130968899, the same value as `J6[0]`. The same value sits at a different index
    // in each.
    q6 = new int[] { 16842960, 2130968899 };
  }
  
  static {
    // `t6` has a single element, so index 0 is the only valid index.
    t6 = new int[] { 2130968956 };
  }
  
  static {
    // After its first nine values, `u6` shares 2130968698, 2130968699, 2130969817 and 2130969818
    // with `f6`, but they sit at different indexes in the two arrays.
    u6 = new int[] { 
        16842901, 16842902, 16842903, 16843087, 16843105, 16843106, 16843107, 16843108, 16843692, 2130968698, 
        2130968699, 2130969807, 2130969817, 2130969818
      };
  }
  
  static {
    // `v6` begins with 16843552, the second value of `u4`. It runs consecutively to 16843560 and
    // ends with 2130969890.
    v6 = new int[] { 
        16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 
        16843840, 2130969890
      };
  }
  
  static {
    // `I6`, `P6` and `q6` all start with 16842960. `I6[1]` is 2130968658 while `P6[1]` is
    // 2130968588, so they agree only at index 0.
    I6 = new int[] { 
        16842960, 2130968658, 2130968895, 2130968896, 2130969000, 2130969236, 2130969441, 2130969503, 2130969678, 2130969891, 
        2130969893
      };
  }
  
  static {
    // `J6` holds 2130968899 at index 0, followed by four consecutive values, 2130969569 to
    // 2130969572.
    J6 = new int[] { 2130968899, 2130969569, 2130969570, 2130969571, 2130969572 };
  }
  
  static {
    // `P6` has fifteen entries. It shares 2130969000, 2130969441, 2130969503 and 2130969891 with
    // `I6`, at different indexes.
    P6 = new int[] { 
        16842960, 2130968588, 2130968589, 2130968825, 2130969000, 2130969168, 2130969169, 2130969441, 2130969446, 2130969481, 
        2130969503, 2130969609, 2130969891, 2130969901, 2130969912
      };
  }
  
  static {
    // `Q6` is a one-element array whose only value, 2130968894, also appears inside `V0`, so only
    // index 0 is valid here.
    Q6 = new int[] { 2130968894 };
  }
}
